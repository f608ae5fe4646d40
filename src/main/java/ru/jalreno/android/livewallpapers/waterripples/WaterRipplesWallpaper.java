/*
 * Draws a water-ripple live wallpaper: a flat grid mesh shows a background texture whose
 * coordinates are shifted by the slope of a simulated height field. create reads the preferences,
 * loads the texture, sends a validation request and builds the camera, arrays, mesh and timers, so
 * it must run before render. Each render advances the wave in fixed tickInterval steps, blends the
 * last two steps, then rebuilds, transforms and draws the vertices. Touches, drags and the rain
 * timer all feed applyDrop. The view scrolls through offsetX and offsetY, driven by the
 * accelerometer in mode 1 or by decaying swipes in modes 2 and 3.
 */
package ru.jalreno.android.livewallpapers.waterripples;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.util.Log;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Plane;
import com.badlogic.gdx.math.Vector3;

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

	/**
	 * The mesh gets (gridWidth + 1) * (gridHeight + 1) vertices, 6561 for 80 by 80, which keeps
	 * every index within the short range createIndices uses.
	 */
	static short gridWidth = 80;
	static short gridHeight = 80;
	static float inverseGridWidth = 1f / gridWidth;
	static float inverseGridHeight = 1f / gridHeight;
	/**
	 * damping, displacement and tickInterval are overwritten in create from preference indexes; an
	 * index missing from a switch leaves the previous value.
	 */
	static float damping = 0.96f;
	/**
	 * Height added at the centre of a drop; a negative value pushes the surface down, and its
	 * absolute value caps every height applyDrop writes.
	 */
	static float displacement = -10.0f;
	static float tickInterval = 0.066f;
	static int radius = 3;

	Accelerometer accelerometer;
	float tiltX;
	float tiltY;
	RippleTimer rainTimer;
	RippleTimer imageTimer;

	PerspectiveCamera camera;

	Mesh mesh;
	Texture texture;

	public float textMargin;
	public LibGDXWallpaperService service;
	SpriteBatch batch;
	BitmapFont font;
	
	boolean licensed;
	boolean started = false;
	
	/**
	 * One tick reads previousHeights, overwrites heights, and then the two swap; smoothHeights
	 * holds the blend that is drawn. All are indexed [x][y], one entry per vertex.
	 */
	float[][] previousHeights;
	float[][] heights;
	float[][] smoothHeights;
	
	float accumulator;
	Matrix4 transform = new Matrix4();
	/**
	 * Plane through the origin, (1,0,0) and (0,1,0), so it is z = 0, where the grid lies; pick
	 * rays meet it at hitPoint.
	 */
	public Plane ray = new Plane(new Vector3(), new Vector3(1, 0, 0),
			new Vector3(0, 1, 0));
	public Vector3 hitPoint = new Vector3();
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

	/**
	 * Static, so the background chosen by the image timer survives a new call to create; 0 means
	 * none chosen yet.
	 */
	static int backgroundIndex = 0;
	Random random = new Random();
	
	private boolean showFps;
	private int fps;
	String errorTitle = "Sorry for inconvenience, but this live wallpaper doesn't work now.";
	String errorDetail = "It happened because its owner is irresponsible person and didn't pay to developer :(\r\n";
	String errorFooter = "You can download the same live wallpaper and others at wallpaper-vendor.example for FREE!";

	private int tapCount;
	private long lastTapTime;
	/**
	 * 400 000 000 ns, so the two releases of a double tap must come within 0.4 s.
	 */
	private long doubleTapWindow = 400000000;

	/**
	 * Vertex (x, y) has index y * (gridWidth + 1) + x, matching updateVertices. With gridWidth 80,
	 * cell (0, 0) gives triangles 0, 1, 81 and 1, 82, 81, and col++ moves one cell along the row.
	 */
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
		mesh.setIndices(indices);
	}

	/**
	 * Five floats per vertex in the row-major order the indices expect. Only texture coordinates
	 * move: at x = 40 with height 2 on the left and 0 on the right, dx = 2 and u = 42 / 80 =
	 * 0.525. Border vertices keep zero gradient, so the image edge stays fixed.
	 */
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
				vertices[i++] = (x + dx) * inverseGridWidth;
				vertices[i++] = (y + dy) * inverseGridHeight;

			}
		}
		mesh.setVertices(vertices);
	}

	/**
	 * Works on the square from point - radius up to but not including point + radius, clipped to
	 * the grid. The cosine factor is 1 at the centre and 0 from distance radius on. For example,
	 * radius 6, displacement -20 and distance 3 give cos(pi / 4) ≈ 0.707, adding about -14.1
	 * before the result is clamped to ±20.
	 */
	final void applyDrop(Vector3 point) {
		final int minX = Math.max(0, (int) point.x - radius);
		final int maxX = Math.min(gridWidth, (int) point.x + radius);
		final int minY = Math.max(0, (int) point.y - radius);
		final int maxY = Math.min(gridHeight, (int) point.y + radius);
		final float limit = Math.abs(displacement);
		for (int x = minX; x < maxX; x++) {
			for (int y = minY; y < maxY; y++) {
				float velocity = heights[x][y]
						+ displacement
						* Math.max(0, (float) Math.cos(Math.PI / 2
								* Math.sqrt(point.dst2(x, y)) / radius));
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
		Gdx.input.setInputProcessor(this);
		Texture.setEnforcePotImages(false);
	}

	@Override
	public final void create() {
		// licensed starts true, and only an exact "false" reply body clears it. Network errors are
		// caught below and leave the wallpaper running. The request path and key come from
		// APP_NAME with its spaces removed.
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
			Gdx.app.log("response " + statusCode , responseString);
		} catch (Throwable t) {
			Gdx.app.log("Timeout", ""+t);
		}
		    
		camera = new PerspectiveCamera(Gdx.graphics.getWidth(), Gdx.graphics.getWidth());
		camera.position.set(gridWidth / 2f, gridHeight / 2f, gridWidth / 2f);
		camera.near = 0.1f;
		camera.far = 1000;
		camera.update();

		previousHeights = new float[gridWidth + 1][gridHeight + 1];
		heights = new float[gridWidth + 1][gridHeight + 1];
		smoothHeights = new float[gridWidth + 1][gridHeight + 1];
		// Five floats per vertex; transformedVertices is the same size and holds the copy that
		// render transforms and uploads.
		vertices = new float[(gridWidth + 1) * (gridHeight + 1) * 5];
		transformedVertices = new float[(gridWidth + 1) * (gridHeight + 1) * 5];
		// Vertex and index counts match createIndices; each vertex has a 3-component position and
		// 2 texture coordinates, the layout updateVertices writes.
		mesh = new Mesh((gridWidth + 1) * (gridHeight + 1), gridWidth
				* gridHeight * 6, new VertexAttribute[] { new VertexAttribute(1, 3, "a_Position"),
				new VertexAttribute(16, 2,	"a_texCoords") });

		doubleTapEnabled = PreferenceManager.getDefaultSharedPreferences(service).getBoolean(
				"ru_jalreno_android_livewallpapers_waterRipples_doubleTap", true);
		scrollingMode = Integer.parseInt(PreferenceManager
				.getDefaultSharedPreferences(service).getString(
						"ru_jalreno_android_livewallpapers_waterRipples_scrolling",
						"1"));
		
		// Only mode 1 reads the accelerometer; other modes stop one left running by an earlier
		// create.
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
		// Maps a preference index to a damping factor. The default 3 gives 0.8, so each tick
		// multiplies every height by 0.8; index 5 gives 1, which takes away the shrinking from
		// that multiply.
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

		// Indexes 0 to 2 raise the water at a drop and 3 to 9 push it down; the default 5 gives
		// -20.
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

		// Higher indexes mean longer steps and so slower waves; the default 3 gives 0.065 s per
		// step.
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

		// Indexes 1 to 3 give a drop every 2, 1 or 0.5 s; any other index leaves rainInterval as
		// it was.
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

		// A fixed background comes from preferences unless images rotate and one is already
		// chosen; then the index left by the image timer is reused.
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
	    Gdx.app.log("userBackground", "-- "+imagePath);
	    texture = null;
	    // The custom file is used only if it exists and the option is on. A failed load is logged
	    // and falls back to the bundled image; custom = true later blocks image rotation.
	    if ((new File(imagePath)).exists() && enableCustomImage) {
	    	if (imagePath != "") {
				  try {
			    	  	final Pixmap pixmap =  new Pixmap(Gdx.files.absolute(imagePath));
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
	    	final FileHandle fileHandle = Gdx.files.internal(image);
		    final Pixmap pixmap = new Pixmap(fileHandle);
		    texture = TextureLoader.loadTexture(pixmap);
	    }

		if (rainEnabled) {
			// Each drop lands at a random pixel from 1 to width - 2 (and likewise in height),
			// projected through the camera onto the grid plane, without the screenToGrid
			// conversion that touches use.
			rainTimer = new RippleTimer(new RippleTimer.TimerCallback() {

				@Override
				public final void onTimer() {
					final int x = random.nextInt(Gdx.graphics.getWidth() - 2) + 1;
					final int y = random.nextInt(Gdx.graphics.getHeight() - 2) + 1;
					Intersector.intersectRayPlane(camera.getPickRay(x,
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
						// MathUtils.random(4) returns 0 to 4, so index runs from 1 to 5, and the
						// loop repeats until it differs, so no background shows twice in a row.
						index = MathUtils.random(4) + 1;
					} while (index == backgroundIndex);
					Gdx.app.log("index", index + " "
							+ backgroundIndex);
					backgroundIndex = index;
					final FileHandle fileHandle = Gdx.files
							.internal("images/" + index + ".jpg");
					final Pixmap pixmap = new Pixmap(fileHandle);
					// The old texture is released before it is replaced; loadTexture also disposes
					// the pixmap.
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
		batch = new SpriteBatch();
		font = new BitmapFont();
		Gdx.app.log("start", "start");
	}
	
	@Override
	public final void resume() {
		Gdx.app.log("RESUME", "RESUME");
		if (scrollingMode == 1 && accelerometer != null) 	accelerometer.start();	
	}
	
	@Override
	public final void pause() {
		Gdx.app.log("PAUSE", "PAUSE");
		if (scrollingMode == 1 && accelerometer != null) 	accelerometer.stop();	
	}
	
	@Override
	public final void dispose() {
		Gdx.app.log("DISPOSE", "DISPOSE");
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
			final float delta = Gdx.graphics.getDeltaTime();
			if (rainTimer != null) rainTimer.update(delta);
			if (imageTimer != null) imageTimer.update(delta);
			// In portrait (screenAspect < 1) the two sensor axes are swapped so that tilt follows
			// the screen axes, and both are halved. screenAspect is last frame's value, which is 0
			// on the first frame.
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
		final com.badlogic.gdx.graphics.GL10 gl = Gdx.graphics.getGL10();
		gl.glViewport(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		gl.glMatrixMode(GL10.GL_PROJECTION);
		// The projection takes the camera matrix and the modelview stays identity, because the
		// mesh transform is applied to the vertices on the CPU below.
		gl.glLoadMatrixf(camera.combined.val);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
		
		// advance the wave simulation in fixed steps
		accumulator += Gdx.graphics.getDeltaTime();
		// With tickInterval 0.065 and 0.15 s accumulated, two ticks run and 0.02 s is left over.
		while (accumulator > tickInterval) {
			for (int x = 0; x < gridHeight + 1; x++) {
				for (int y = 0; y < gridWidth + 1; y++) {
					// Inner points become the average of their four neighbours from the newer step
					// minus their own value from the older step; border points are only damped.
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
			// After the swap, previousHeights holds the newest step and heights holds the older
			// one, which the next tick overwrites.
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
		// Recomputed every frame, so a rotation or a texture swapped in by the image timer takes
		// effect at once.
		textureAspect = (1f * texture.getWidth()) / texture.getHeight();
		screenAspect = (1f * Gdx.graphics.getWidth()) / Gdx.graphics.getHeight();
		textureScaleY = (1f * texture.getHeight()) / Gdx.graphics.getHeight();
		textureScaleX = (1f * texture.getWidth()) / Gdx.graphics.getWidth();
		transform.idt();
		
		
		// The value becomes textureAspect / screenAspect; a 1600 x 1000 image on a 480 x 800
		// screen gives 1.6 / 0.6 ≈ 2.67.
		textureScaleX = textureScaleX / textureScaleY;

		// Offsets are kept within the part of the enlarged mesh that lies off screen. In portrait
		// with zoom 1 and a ratio of 2.67, offsetX stays within ±40 * 1.67 ≈ ±66.7 and offsetY at
		// 0.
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

		// The extra |textureScaleX - 1| stretches x in portrait and y in landscape so the image
		// keeps its aspect. The translation subtracts half of the added size and the scroll
		// offset.
		if (screenAspect < 1) {
			transform.idt();
			transform.scale(zoom
					+ Math.abs(textureScaleX - 1), zoom);
			transform
					.setTranslation(
							-(gridWidth / 2)
									* (zoom - 1 + Math.abs(textureScaleX - 1))
									- offsetX,
							gridHeight
									+ (gridHeight / 2) * (zoom - 1)
									- offsetY);
		} else {
			transform.idt();
			transform.scale(zoom, zoom
					+ Math.abs(textureScaleX - 1));
			transform
					.setTranslation(
							-(gridWidth / 2)
									* (zoom - 1) - offsetX,
							gridHeight
									+ (gridHeight / 2)
									* (zoom - 1 + Math.abs(textureScaleX - 1))
									- offsetY);
		}

		final VertexAttribute vertexAttribute = mesh.getPositionAttribute();

		int offset = vertexAttribute.offset / 4;
		int numVertices = mesh.getVertexSize() / 4;
		int idx = vertexAttribute.numComponents;
		// The vertices just written by updateVertices are read back, transformed and uploaded
		// again; updateVertices rebuilds the plain grid each frame, so the transform never
		// compounds.
		mesh.getVertices(mesh.getNumVertices() * numVertices, transformedVertices);
		Mesh.transform(transform, transformedVertices, numVertices, offset, idx, mesh.getNumVertices());
		mesh.setVertices(transformedVertices);
		gl.glEnable(GL10.GL_TEXTURE_2D);
		texture.bind();
		mesh.render();

		if (showFps) {
			batch.begin();
			font.draw(batch, "FPS: "
					+ Gdx.graphics.getFramesPerSecond(),
					Gdx.graphics.getHeight() - textMargin - 5);
			batch.end();
		}
		
		// Accelerometer tilt moves the view every frame, while in swipe modes the speed set by
		// touchUp shrinks toward zero.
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
			final com.badlogic.gdx.graphics.GL10 gl = Gdx.graphics.getGL10();
			gl.glViewport(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
			gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
			batch.begin();
			batch.enableBlending();
			font.draw(batch, errorTitle, Gdx.graphics.getHeight() - textMargin - 20);
			font.draw(batch, errorDetail, Gdx.graphics.getHeight() - textMargin - 80);
			font.draw(batch, errorFooter, Gdx.graphics.getHeight() - textMargin - 140);
			batch.end();
		}
	}
	
	// slows the scroll speed down until it stops
	private static  float decay(float tilt) {
		// Steps 0.005 toward zero per call and snaps to 0 below 0.01, so a swipe speed of 0.25
		// reaches 0 after about 49 frames.
		if (tilt > 0)
			tilt -= 0.005f;
		if (tilt < 0)
			tilt += 0.005f;
		if (Math.abs(tilt) < 0.01f)
			tilt = 0;
		return tilt;
	}


	/**
	 * Undoes the mesh transform before picking: x is the fraction of the mesh scrolled past the
	 * left edge, and screenX is divided by the current x scale. In landscape with zoom 1 and no
	 * offset, it returns screenX.
	 */
	private int screenToGridX(int screenX) {
		final int touchX;
		if (screenAspect < 1) {
			final float x = (gridWidth / 2
					* (zoom - 1 + Math.abs(textureScaleX -1)) + offsetX)
					/ (gridWidth * zoom);
			final float scaleX = transform.getScale(Vector3.tmp).x;
			touchX = (int) (x * ((Gdx.graphics.getWidth() * zoom) / scaleX) + screenX
					/ scaleX);
		} else {
			final float x = (gridWidth / 2 * (zoom - 1) + offsetX)
					/ (gridWidth * zoom);
			final float scaleX = transform.getScale(Vector3.tmp).x;
			touchX = (int) (x * ((Gdx.graphics.getWidth() * zoom) / scaleX) + screenX
					/ scaleX);
		}
		return touchX;
	}

	/**
	 * The same mapping for y, measured up from the bottom of the screen; in portrait with zoom 1
	 * and no offset it gives (height - screenY) divided by the y scale.
	 */
	private int screenToGridY(int screenY) {

		final int touchY;
		if (screenAspect < 1) {
			final float y = -((gridHeight / 2) * (zoom - 1) + offsetY)
					/ (gridHeight * zoom);
			touchY = (int) ((Gdx.graphics.getHeight() - screenY) / transform.getScale(Vector3.tmp).y - y
					* Gdx.graphics.getHeight());
		} else {
			final float y = -((gridHeight / 2)
					* (zoom - 1 + Math.abs(textureScaleX -1)) + offsetY)
					/ (gridHeight * zoom);
			final float scaleY = transform.getScale(Vector3.tmp).y;
			touchY = (int) ((Gdx.graphics.getHeight() - screenY) / scaleY - y
					* ((Gdx.graphics.getHeight() * zoom) / scaleY));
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
			Intersector.intersectRayPlane(camera.getPickRay(touchX, touchY),
					ray, hitPoint);
			applyDrop(hitPoint);
		}
		return true;
	}

	@Override
	public final boolean touchUp(int screenX, int screenY) {
		// Deltas are fractions of the screen, with deltaY positive when the finger moved up. Mode
		// 2 reacts to any movement, while mode 3 needs more than 0.3 (100 to 300 on a 480-pixel
		// width is 0.42). The speed is set opposite to the swipe.
		final float deltaX = (screenX - touchX) / Gdx.graphics.getWidth();
		final float deltaY = (touchY - screenY) / Gdx.graphics.getHeight();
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
		
		// Releases more than 0.4 s apart restart the count, so settings open on the second quick
		// release; a third quick one makes the count 3 and does not reopen them.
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
			Intersector.intersectRayPlane(camera.getPickRay(touchX, touchY),
					ray, hitPoint);
			
			applyDrop(hitPoint);	
		}
		return true;
	}

}
