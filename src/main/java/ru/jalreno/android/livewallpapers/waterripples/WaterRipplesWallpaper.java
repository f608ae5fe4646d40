package ru.jalreno.android.livewallpapers.waterripples;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.util.Log;

import com.badlogic.gdx.e;
import com.badlogic.gdx.graphics.h;
import com.badlogic.gdx.graphics.i;
import com.badlogic.gdx.graphics.j;
import com.badlogic.gdx.graphics.l;
import com.badlogic.gdx.graphics.n;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.d;
import com.badlogic.gdx.math.g;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

import ru.jalreno.android.livewallpapers.libgdx.LibGDXWallpaperListener;
import ru.jalreno.android.livewallpapers.libgdx.LibGDXWallpaperService;
import ru.jalreno.android.sensor.Accelerometer;

public final class WaterRipplesWallpaper extends LibGDXWallpaperListener {


	public static String APP_NAME = "Water Ripples";

	static short gridWidth = 80;
	static short gridHeight = 80;
	static float inverseGridWidth = 1f / gridWidth;
	static float inverseGridHeight = 1f / gridHeight;
	static float damping = 0.96f;
	static float displacement = -10.0f;
	static float tickInterval = 0.066f;
	static int radius = 3;

	Accelerometer accelerometer;
	float tiltX;
	float tiltY;
	RippleTimer rainTimer;
	RippleTimer imageTimer;

	i camera;

	h mesh;
	l texture;

	public float textMargin;
	public LibGDXWallpaperService service;
	com.badlogic.gdx.graphics.g2d.d batch;
	com.badlogic.gdx.graphics.g2d.b font;
	
	boolean licensed;
	boolean started = false;
	
	float[][] previousHeights;
	float[][] heights;
	float[][] smoothHeights;
	
	float accumulator;
	Matrix4 transform = new Matrix4();
	public d ray = new d(new g(), new g(1, 0, 0),
			new g(0, 1, 0));
	public g hitPoint = new g();
	float zoom = 1;
	float offsetX = 0;
	float offsetY = 0;
	float[] vertices;
	float[] transformedVertices;
	float textureAspect;
	float screenAspect;
	float textureScaleY;
	float textureScaleX;

	long startTime = System.nanoTime();

	public int scrollingMode;
	public boolean doubleTapEnabled;
	
	boolean waterRippleEnabled;
	boolean rippleInMoveEnabled;
	
	private float[] scrollValues;

	private float touchX;
	private float touchY;
	private boolean rainEnabled;
	private float rainInterval;
	private boolean changeImages;
	private int imageInterval;
	private int backgroundChoice;

	static int backgroundIndex = 0;
	Random random = new Random();
	
	private boolean showFps;
	private int fps;
	String errorTitle = "Sorry for inconvenience, but this live wallpaper doesn't work now.";
	String errorDetail = "It happened because its owner is irresponsible person and didn't pay to developer :(\r\n";
	String errorFooter = "You can download the same live wallpaper and others at wallpaper-vendor.example for FREE!";

	private int tapCount;
	private long lastTapTime;
	private long doubleTapWindow = 400000000;

	private void createIndices() {
		short[] indices = new short[gridWidth * gridHeight * 6];
		int i = 0;
		for (int y = 0; y < gridHeight; y++) {
			short col = (short) (y * (gridWidth + 1));
			for (int x = 0; x < gridWidth; x++) {
				indices[i++] = col;
				indices[i++] = (short) (col + 1);
				indices[i++] = (short) (col + 1 + gridWidth);
				indices[i++] = (short) (col + 1);
				indices[i++] = (short) (col + 2 + gridWidth);
				indices[i++] = (short) (col + 1 + gridWidth);
				col++;
			}
		}
		mesh.a(indices);
	}

	private void updateVertices(float[][] heights) {
		int i = 0;
		for (int y = 0; y <= gridHeight; y++) {
			for (int x = 0; x <= gridWidth; x++) {
				float dx = 0;
				float dy = 0;
				if (x > 0 && x < gridWidth && y > 0 && y < gridHeight) {
					// height gradient at the inner grid points
					dx = heights[x - 1][y] - heights[x + 1][y];
					dy = heights[x][y - 1] - heights[x][y + 1];
				}

				// position, then texture coordinates shifted by the gradient
				vertices[i++] = x;
				vertices[i++] = y;
				vertices[i++] = 0;
				vertices[i++] = ((float) x + dx) * inverseGridWidth;
				vertices[i++] = ((float) y + dy) * inverseGridHeight;

			}
		}
		mesh.a(vertices);
	}

	final void applyDrop(g point) {
		final int minX = Math.max(0, (int) point.a - radius);
		final int maxX = Math.min(gridWidth, (int) point.a + radius);
		final int minY = Math.max(0, (int) point.b - radius);
		final int maxY = Math.min(gridHeight, (int) point.b + radius);
		final float limit = Math.abs(displacement);
		for (int x = minX; x < maxX; x++) {
			for (int y = minY; y < maxY; y++) {
				float velocity = heights[x][y]
						+ displacement
						* Math.max(0, (float) Math.cos(Math.PI / 2
								* Math.sqrt(point.a(x, y)) / radius));
				if (velocity < -limit) {
					velocity = -limit;
				} else if (velocity > limit) {
					velocity = limit;
				}
				heights[x][y] = velocity;
			}

		}
	}

	@Override
	public final void initialize() {
		e.d.a(this);
		l.i();
	}

	@Override
	public final void create() {
		licensed = true;
		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost("http://wallpaper-vendor.example/apps-support/"+APP_NAME.replace(" ","")+"/"+APP_NAME.replace(" ","")+"Validator.php");
		try {
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
			nameValuePairs.add(new BasicNameValuePair("key", APP_NAME.replace(" ","")+"ID"));
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			HttpResponse response = httpclient.execute(httppost);
			final int statusCode = response.getStatusLine().getStatusCode();
			final String responseString = EntityUtils.toString(response.getEntity());
			if (responseString.equals("false")) licensed = false;
			e.a.a("response " + statusCode , responseString);
		} catch (Throwable t) {
			e.a.a("Timeout", ""+t);
		}
		    
		camera = new i(e.b.e(), e.b.e());
		camera.a.a(gridWidth / 2f, gridHeight / 2f, gridWidth / 2f);
		camera.h = 0.1f;
		camera.i = 1000;
		camera.a();

		previousHeights = new float[gridWidth + 1][gridHeight + 1];
		heights = new float[gridWidth + 1][gridHeight + 1];
		smoothHeights = new float[gridWidth + 1][gridHeight + 1];
		vertices = new float[(gridWidth + 1) * (gridHeight + 1) * 5];
		transformedVertices = new float[(gridWidth + 1) * (gridHeight + 1) * 5];
		mesh = new h((gridWidth + 1) * (gridHeight + 1), gridWidth
				* gridHeight * 6, new n[] { new n(1, 3, "a_Position"),
				new n(16, 2,	"a_texCoords") });

		doubleTapEnabled = PreferenceManager.getDefaultSharedPreferences(service).getBoolean(
				"ru_jalreno_android_livewallpapers_waterRipples_doubleTap", true);
		scrollingMode = Integer.parseInt(PreferenceManager
				.getDefaultSharedPreferences(service).getString(
						"ru_jalreno_android_livewallpapers_waterRipples_scrolling",
						"1"));
		
		if (scrollingMode == 1) {
			scrollValues = new float[2];
			accelerometer = new Accelerometer(service);
			accelerometer.start();
		} else if (accelerometer != null)  accelerometer.stop();
		
		fps = Integer.parseInt(PreferenceManager
				.getDefaultSharedPreferences(service).getString(
						"ru_jalreno_android_livewallpapers_waterRipples_fps",
						"30"));
		showFps = PreferenceManager
				.getDefaultSharedPreferences(service).getBoolean(
						"ru_jalreno_android_livewallpapers_waterRipples_showFPS",
						false);
		switch (PreferenceManager.getDefaultSharedPreferences(service).getInt(
				"ru_jalreno_android_livewallpapers_waterRipples_damping", 3)) {
		case 0:
			damping = 0.5f;
			break;
		case 1:
			damping = 0.6f;
			break;
		case 2:
			damping = 0.7f;
			break;
		case 3:
			damping = 0.8f;
			break;
		case 4:
			damping = 0.95f;
			break;
		case 5:
			damping = 1f;
			break;
		}

		switch (PreferenceManager.getDefaultSharedPreferences(service).getInt(
				"ru_jalreno_android_livewallpapers_waterRipples_displacement", 5)) {
		case 0:
			displacement = 10f;
			break;
		case 1:
			displacement = 5f;
			break;
		case 2:
			displacement = 1f;
			break;
		case 3:
			displacement = -5f;
			break;
		case 4:
			displacement = -10f;
			break;
		case 5:
			displacement = -20f;
			break;
		case 6:
			displacement = -30f;
			break;
		case 7:
			displacement = -40f;
			break;
		case 8:
			displacement = -50f;
			break;
		case 9:
			displacement = -80f;
			break;
		}

		switch (PreferenceManager.getDefaultSharedPreferences(service).getInt(
				"ru_jalreno_android_livewallpapers_waterRipples_tick", 3)) {
		case 0:
			tickInterval = 0.05f;
			break;
		case 1:
			tickInterval = 0.055f;
			break;
		case 2:
			tickInterval = 0.06f;
			break;
		case 3:
			tickInterval = 0.065f;
			break;
		case 4:
			tickInterval = 0.075f;
			break;
		case 5:
			tickInterval = 0.085f;
			break;
		case 6:
			tickInterval = 0.095f;
			break;
		case 7:
			tickInterval = 0.11f;
			break;
		case 8:
			tickInterval = 0.12f;
			break;
		case 9:
			tickInterval = 0.15f;
			break;
		case 10:
			tickInterval = 0.30f;
			break;
		}

		radius = PreferenceManager.getDefaultSharedPreferences(service).getInt(
				"ru_jalreno_android_livewallpapers_waterRipples_radius", 6);

		waterRippleEnabled = PreferenceManager.getDefaultSharedPreferences(service).getBoolean(
				"ru_jalreno_android_livewallpapers_waterRipples_waterRippleEnabled", true);

		rippleInMoveEnabled = PreferenceManager.getDefaultSharedPreferences(service).getBoolean(
				"ru_jalreno_android_livewallpapers_waterRipples_rippleInMoveEnabled", true);

		rainEnabled = PreferenceManager.getDefaultSharedPreferences(service)
				.getBoolean(
						"ru_jalreno_android_livewallpapers_waterRipples_rainEnabled",
						false);

		switch (PreferenceManager.getDefaultSharedPreferences(service).getInt(
				"ru_jalreno_android_livewallpapers_waterRipples_rainTime", 2)) {
		case 1:
			rainInterval = 2f;
			break;
		case 2:
			rainInterval = 1f;
			break;
		case 3:
			rainInterval = 0.5f;
			break;
		}

		changeImages = PreferenceManager.getDefaultSharedPreferences(service)
				.getBoolean(
						"ru_jalreno_android_livewallpapers_waterRipples_changeImages",
						false);

		imageInterval = PreferenceManager.getDefaultSharedPreferences(service)
				.getInt("ru_jalreno_android_livewallpapers_waterRipples_imageTime", 20);

		if (!changeImages || backgroundIndex == 0) {
			backgroundChoice = Integer
					.parseInt(PreferenceManager
							.getDefaultSharedPreferences(service)
							.getString(
									"ru_jalreno_android_livewallpapers_waterRipples_background",
									"1"));
			backgroundIndex = backgroundChoice;
		}
		String image = "images/" + backgroundIndex + ".jpg";
		

	    String imagePath = PreferenceManager.getDefaultSharedPreferences(service).getString(
				"ru_jalreno_android_livewallpapers_waterRipples_userBackground",
				"");
	    boolean enableCustomImage = PreferenceManager.getDefaultSharedPreferences(service).getBoolean(
				"ru_jalreno_android_livewallpapers_waterRipples_enableCustomImage",
				false);
	    boolean custom = false;
	    e.a.a("userBackground", "-- "+imagePath);
	    texture = null;
	    if ((new File(imagePath)).exists() && enableCustomImage) {
	    	if (imagePath != "") {
				  try {
			    	  	final j pixmap =  new j(e.e.c(imagePath));
			    	  	texture = TextureLoader.loadTexture(pixmap);
				    	custom = true;
				    } catch (final Exception e) {
				    	texture = null;
				        Log.e(APP_NAME, "Couldn't load image: " + e.getMessage());
				    }	
	    		
	       	}
	    }
	    // fall back to the bundled background
	    if (texture == null) {
	    	final com.badlogic.gdx.c.a fileHandle = e.e.b(image);
		    final j pixmap = new j(fileHandle);
		    texture = TextureLoader.loadTexture(pixmap);
	    }

		if (rainEnabled) {
			rainTimer = new RippleTimer(new RippleTimer.TimerCallback() {

				@Override
				public final void onTimer() {
					final int x = random.nextInt(e.b.e() - 2) + 1;
					final int y = random.nextInt(e.b.f() - 2) + 1;
					com.badlogic.gdx.math.b.a(camera.a(x,
							y), ray, hitPoint);
					applyDrop(hitPoint);
				}
			}, rainInterval);
			rainTimer.setRepeating();
			rainTimer.start();
		} else if (rainTimer != null) rainTimer.stop();
		
		
		if (changeImages && custom == false) {
			final TextureLoader loader = new TextureLoader(new TextureLoader.ImageListener() {

			});
			imageTimer = new RippleTimer(new RippleTimer.TimerCallback() {
				@Override
				public final void onTimer() {
					int index;
					do {
						index = com.badlogic.gdx.math.c.a(4) + 1;
					} while (index == backgroundIndex);
					e.a.a("index", index + " "
							+ backgroundIndex);
					backgroundIndex = index;
					final com.badlogic.gdx.c.a fileHandle = e.e
							.b("images/" + index + ".jpg");
					final j pixmap = new j(fileHandle);
					texture.dispose();
					texture = TextureLoader.loadTexture(pixmap);
				}
			}, imageInterval);
			imageTimer.setRepeating();
			imageTimer.start();
		} else if (imageTimer != null) imageTimer.stop();

		
		createIndices();
		updateVertices(heights);
		started = true;
		batch = new com.badlogic.gdx.graphics.g2d.d();
		font = new com.badlogic.gdx.graphics.g2d.b();
		e.a.a("start", "start");
	}
	
	@Override
	public final void resume() {
		e.a.a("RESUME", "RESUME");
		if (scrollingMode == 1 && accelerometer != null) 	accelerometer.start();	
	}
	
	@Override
	public final void pause() {
		e.a.a("PAUSE", "PAUSE");
		if (scrollingMode == 1 && accelerometer != null) 	accelerometer.stop();	
	}
	
	@Override
	public final void dispose() {
		e.a.a("DISPOSE", "DISPOSE");
		if (scrollingMode == 1 && accelerometer != null) 	accelerometer.stop();	
		mesh.dispose();
		texture.dispose();
		batch.dispose();
		font.dispose();
	}

	@Override
	public final void render() {
		limitFrameRate(fps);
		if (licensed) {
			final float delta = e.b.g();
			if (rainTimer != null) rainTimer.update(delta);
			if (imageTimer != null) imageTimer.update(delta);
			if (scrollingMode == 1 && accelerometer != null)  {
				scrollValues = accelerometer.getValues();
				if (screenAspect < 1)  {
					tiltX = scrollValues[1] * 0.5f;
					tiltY = scrollValues[0] * 0.5f;
				} else {
					tiltX = scrollValues[0] * 0.5f;
					tiltY = scrollValues[1] * 0.5f;
				}
			}
		final com.badlogic.gdx.graphics.c gl = e.b.b();
		gl.glViewport(0, 0, e.b.e(), e.b.f());
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		gl.d(GL10.GL_PROJECTION);
		gl.a(camera.f.b);
		gl.d(GL10.GL_MODELVIEW);
		gl.a();
		
		// advance the wave simulation in fixed steps
		accumulator += e.b.g();
		while (accumulator > tickInterval) {
			for (int x = 0; x < gridHeight + 1; x++) {
				for (int y = 0; y < gridWidth + 1; y++) {
					if (y > 0 && y < gridWidth && x > 0 && x < gridHeight) {
						heights[y][x] = (previousHeights[y - 1][x]
								+ previousHeights[y + 1][x]
								+ previousHeights[y][x + 1]
								+ previousHeights[y][x - 1]) / 4f
								- heights[y][x];
					}
					heights[y][x] *= damping;
				}
			}
			final float temp[][] = heights;
			heights = previousHeights;
			previousHeights = temp;
			accumulator -= tickInterval;
		}

		// blend the last two steps for the leftover time
		final float alpha = accumulator / tickInterval;
		for (int x = 0; x < gridHeight; x++) {
			for (int y = 0; y < gridWidth; y++) {
				smoothHeights[y][x] = previousHeights[y][x] * alpha
						+ (1 - alpha) * heights[y][x];
			}
		}
		updateVertices(smoothHeights);
		textureAspect = (1f * texture.k()) / texture.l();
		screenAspect = (1f * e.b.e()) / e.b.f();
		textureScaleY = (1f * texture.l()) / e.b.f();
		textureScaleX = (1f * texture.k()) / e.b.e();
		transform.a();
		
		
		textureScaleX = textureScaleX / textureScaleY;

		if (screenAspect < 1) {
			if (offsetX > (gridWidth / 2)
					* (zoom - 1 + Math.abs(textureScaleX - 1)))
				offsetX = (gridWidth / 2)
						* (zoom - 1 + Math.abs(textureScaleX - 1));
			if (offsetX < -(gridWidth / 2)
					* (zoom - 1 + Math.abs(textureScaleX - 1)))
				offsetX = -(gridWidth / 2)
						* (zoom - 1 + Math.abs(textureScaleX - 1));
			if (offsetY > (gridHeight / 2) * (zoom - 1))
				offsetY = (gridHeight / 2) * (zoom - 1);
			if (offsetY < -(gridHeight / 2) * (zoom - 1))
				offsetY = -(gridHeight / 2) * (zoom - 1);
		} else {
			if (offsetX > (gridWidth / 2) * (zoom - 1))
				offsetX = (gridWidth / 2) * (zoom - 1);
			if (offsetX < -(gridWidth / 2) * (zoom - 1))
				offsetX = -(gridWidth / 2) * (zoom - 1);
			if (offsetY > (gridHeight / 2)
					* (zoom - 1 + Math.abs(textureScaleX - 1)))
				offsetY = (gridHeight / 2)
						* (zoom - 1 + Math.abs(textureScaleX - 1));
			if (offsetY < -(gridHeight / 2)
					* (zoom - 1 + Math.abs(textureScaleX - 1)))
				offsetY = -(gridHeight / 2)
						* (zoom - 1 + Math.abs(textureScaleX - 1));
		}

		if (screenAspect < 1) {
			transform.b();
			transform.c(zoom
					+ Math.abs(textureScaleX - 1), zoom);
			transform
					.b(
							-(gridWidth / 2)
									* (zoom - 1 + Math.abs(textureScaleX - 1))
									- offsetX,
							gridHeight
									+ (gridHeight / 2) * (zoom - 1)
									- offsetY);
		} else {
			transform.b();
			transform.c(zoom, zoom
					+ Math.abs(textureScaleX - 1));
			transform
					.b(
							-(gridWidth / 2)
									* (zoom - 1) - offsetX,
							gridHeight
									+ (gridHeight / 2)
									* (zoom - 1 + Math.abs(textureScaleX - 1))
									- offsetY);
		}

		final n vertexAttribute = mesh.e();

		int offset = vertexAttribute.c / 4;
		int numVertices = mesh.c() / 4;
		int idx = vertexAttribute.b;
		mesh.a(mesh.a() * numVertices, transformedVertices);
		h.a(transform, transformedVertices, numVertices, offset, idx, mesh.a());
		mesh.a(transformedVertices);
		gl.glEnable(GL10.GL_TEXTURE_2D);
		texture.a();
		mesh.d();

		if (showFps) {
			batch.a();
			font.a(batch, "FPS: "
					+ e.b.h(),
					e.b.f() - textMargin - 5);
			batch.c();
		}
		
		if (scrollingMode == 1 && accelerometer != null) {
			offsetX += tiltX;
			offsetY += tiltY;
		}
		if (scrollingMode > 1) {
			tiltX = decay(tiltX);
			offsetX += tiltX;
			tiltY = decay(tiltY);
			offsetY += tiltY;
		}
		} else {
			// validation failed: show the notice instead of the water
			final com.badlogic.gdx.graphics.c gl = e.b.b();
			gl.glViewport(0, 0, e.b.e(), e.b.f());
			gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
			batch.a();
			batch.d();
			font.a(batch, errorTitle, e.b.f() - textMargin - 20);
			font.a(batch, errorDetail, e.b.f() - textMargin - 80);
			font.a(batch, errorFooter, e.b.f() - textMargin - 140);
			batch.c();
		}
	}
	
	// slows the scroll speed down until it stops
	private static  float decay(float tilt) {
		if (tilt > 0)
			tilt -= 0.005f;
		if (tilt < 0)
			tilt += 0.005f;
		if (Math.abs(tilt) < 0.01f)
			tilt = 0;
		return tilt;
	}


	private int screenToGridX(int screenX) {
		final int touchX;
		if (screenAspect < 1) {
			final float x = (gridWidth / 2
					* (zoom - 1 + Math.abs(textureScaleX -1)) + offsetX)
					/ (gridWidth * zoom);
			final float scaleX = transform.a(g.j).a;
			touchX = (int) (x * ((e.b.e() * zoom) / scaleX) + screenX
					/ scaleX);
		} else {
			final float y = (gridWidth / 2 * (zoom - 1) + offsetX)
					/ (gridWidth * zoom);
			final float scaleX = transform.a(g.j).a;
			touchX = (int) (y * ((e.b.e() * zoom) / scaleX) + screenX
					/ scaleX);
		}
		return touchX;
	}

	private int screenToGridY(int screenY) {

		final int touchY;
		if (screenAspect < 1) {
			final float x = -((gridHeight / 2) * (zoom - 1) + offsetY)
					/ (gridHeight * zoom);
			touchY = (int) ((e.b.f() - screenY) / transform.a(g.j).b - x
					* e.b.f());
		} else {
			final float y = -((gridHeight / 2)
					* (zoom - 1 + Math.abs(textureScaleX -1)) + offsetY)
					/ (gridHeight * zoom);
			final float scaleY = transform.a(g.j).b;
			touchY = (int) ((e.b.f() - screenY) / scaleY - y
					* ((e.b.f() * zoom) / scaleY));
		}

		return touchY;
	}

	@Override
	public final boolean touchDown(int screenX, int screenY) {
		this.touchX = screenX;
		this.touchY = screenY;
		
		if (waterRippleEnabled) {
			final int touchX = screenToGridX(screenX);
			final int touchY = screenToGridY(screenY);
			com.badlogic.gdx.math.b.a(camera.a(touchX, touchY),
					ray, hitPoint);
			applyDrop(hitPoint);
		}
		return true;
	}

	@Override
	public final boolean touchUp(int screenX, int screenY) {
		final float deltaX = (screenX - touchX) / e.b.e();
		final float deltaY = (touchY - screenY) / e.b.f();
		if (scrollingMode == 2) {
			if (deltaX > 0) {
				tiltX = -0.25f;
			} else if (deltaX < 0) tiltX = 0.25f;
			if (deltaY > 0) {
				tiltY = -0.25f;
			} else if (deltaY < 0) tiltY = 0.25f;
		} else if (scrollingMode == 3) {
			if (deltaX > 0.3f) {
				tiltX = -0.25f;
			} 
			if (deltaX < -0.3f) {
				tiltX = 0.25f;
			}
			if (deltaY > 0.3f) {
				tiltY = -0.25f;
			} 
			if (deltaY < -0.3f) {
				tiltY = 0.25f;
			}
		}
		
		if (System.nanoTime() - lastTapTime > doubleTapWindow) {
			tapCount = 0;
		}
		tapCount++;
		lastTapTime = System.nanoTime();
		
		if (tapCount == 2 && doubleTapEnabled && !isPreview) {
			Intent intent = new Intent(service, WallpaperSettings.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			service.startActivity(intent);
		}
		return true;
	}

	@Override
	public final boolean touchDragged(int screenX, int screenY) {
		if (rippleInMoveEnabled && waterRippleEnabled) {
			final int touchX = screenToGridX(screenX);
			final int touchY = screenToGridY(screenY);
			com.badlogic.gdx.math.b.a(camera.a(touchX, touchY),
					ray, hitPoint);
			
			applyDrop(hitPoint);	
		}
		return true;
	}

}
