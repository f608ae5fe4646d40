/*
 * Starts the live wallpaper through the engine lifecycle under Robolectric and checks it through
 * the renderer's fields: the height grids, texture, mesh, offset and tilt, background index and
 * accelerometer. start writes the settings to the default shared preferences, then builds a new
 * service each time. frames advances the main looper, and touches go straight to the engine.
 * backgroundIndex is static, so it would carry over between services if start did not reset it.
 */
package ru.jalreno.android.livewallpapers.waterripples;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.util.ReflectionHelpers;

import ru.jalreno.android.livewallpapers.libgdx.LibGDXWallpaperService;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
	/**
	 * Prefix of every setting key; WallpaperSettingsTest imports it.
	 */
	static final String P = "ru_jalreno_android_livewallpapers_waterRipples_";
	LibGDXWallpaperService service;
	WallpaperService.Engine engine;
	WaterRipplesWallpaper wallpaper;

	/** Stores the settings (name, value pairs; fps 0 unless given) and starts the wallpaper as Android does. */
	WaterRipplesWallpaper start(int width, int height, Object... settings) {
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
				.edit().putString(P + "fps", "0");
		// Settings come in name and value pairs: a Boolean or Integer is stored as such, and any
		// other value must be a String or the cast fails. An odd count runs past the end of the
		// array.
		for (int i = 0; i < settings.length; i += 2) {
			Object value = settings[i + 1];
			if (value instanceof Boolean) editor.putBoolean(P + settings[i], (Boolean) value);
			else if (value instanceof Integer) editor.putInt(P + settings[i], (Integer) value);
			else editor.putString(P + settings[i], (String) value);
		}
		editor.commit();
		// Reset before each start so that a test that starts more than once does not see the
		// previous wallpaper's index.
		WaterRipplesWallpaper.backgroundIndex = 0;
		service = Robolectric.buildService(LibGDXWallpaperService.class).create().get();
		engine = service.onCreateEngine();
		engine.onCreate(engine.getSurfaceHolder());
		engine.onSurfaceChanged(engine.getSurfaceHolder(), 0, width, height);
		engine.onVisibilityChanged(true);
		// The renderer is read from the service's private field "renderer", and 100 ms of looper
		// time lets the first frames run.
		wallpaper = ReflectionHelpers.getField(service, "renderer");
		frames(100);
		return wallpaper;
	}

	static void frames(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	void touch(int action, int x, int y) {
		// The down time and the event time are the same instant, and the event is handed only to
		// the engine.
		MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0);
		engine.onTouchEvent(event);
	}

	void tap(int x, int y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	/** The grid cell that moved most: {x, y, height}. */
	int[] peak() {
		// Starts at height 0, so a calm grid gives {-1, -1, 0}. Heights are truncated to int, and
		// on a tie the first cell found in column order is kept.
		int[] peak = {-1, -1, 0};
		for (int x = 0; x < wallpaper.heights.length; x++)
			for (int y = 0; y < wallpaper.heights[x].length; y++)
				if (Math.abs(wallpaper.heights[x][y]) > peak[2]) peak = new int[] {x, y, (int) Math.abs(wallpaper.heights[x][y])};
		return peak;
	}

	float energy() {
		float sum = 0;
		// Sums absolute heights over the current and previous grids, so the result is zero only
		// when both are flat.
		for (float[][] grid : new float[][][] {wallpaper.heights, wallpaper.previousHeights})
			for (float[] column : grid)
				for (float h : column) sum += Math.abs(h);
		return sum;
	}

	/** The device's sensors, given an accelerometer. */
	static ShadowSensorManager sensors() {
		ShadowSensorManager sensors = shadowOf((SensorManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.SENSOR_SERVICE));
		// Must run before start, because Accelerometer takes its sensor when it is constructed.
		sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		return sensors;
	}

	static void assertNear(int x, int y, int[] peak) {
		// Passes when the peak is within one cell of the target in both x and y.
		assertTrue(peak[0] + "," + peak[1], Math.abs(peak[0] - x) <= 1 && Math.abs(peak[1] - y) <= 1);
	}

	@Test
	public void startsWithTheChosenBackgroundAndStepsTheRipple() {
		// With a 480 by 800 surface and background 3, the texture is expected to be 160 by 96 and
		// the mesh to have 81 by 81 vertices, all at rest.
		start(480, 800, "background", "3");
		assertEquals(3, WaterRipplesWallpaper.backgroundIndex);
		assertEquals(160, wallpaper.texture.getWidth());
		assertEquals(96, wallpaper.texture.getHeight());
		assertEquals(81 * 81, wallpaper.mesh.getNumVertices());
		assertEquals(0, energy(), 0);

		// A touch at the centre, 240,400, lands near cell 40,40. Cell 52,40, twelve columns away,
		// stays flat until the wave has spread for a second, and after a further 30 s the energy
		// is expected to have died away.
		touch(MotionEvent.ACTION_DOWN, 240, 400);
		assertNear(40, 40, peak());
		assertEquals(0, wallpaper.heights[52][40], 0);
		frames(1000);
		assertNotEquals(0, wallpaper.heights[52][40], 0);
		frames(30000);
		assertEquals(0, energy(), 0.01);
	}

	@Test
	public void aTapLandsUnderTheFinger() {
		start(800, 480);
		// On an 800 by 480 surface, x 200 and y 120 are a quarter of each side, so the drop is
		// expected near cell 20,20.
		touch(MotionEvent.ACTION_DOWN, 200, 120);
		assertNear(20, 20, peak());

		start(800, 480, "displacement", 0);
		// With displacement 0 the peak is expected to be about 10 high, and the cell three columns
		// over to be between 1 and 9.
		touch(MotionEvent.ACTION_DOWN, 200, 120);
		int[] peak = peak();
		assertEquals(10, wallpaper.heights[peak[0]][peak[1]], 1);
		assertTrue(wallpaper.heights[peak[0] + 3][peak[1]] > 1 && wallpaper.heights[peak[0] + 3][peak[1]] < 9);

		start(800, 480, "waterRippleEnabled", false);
		touch(MotionEvent.ACTION_DOWN, 200, 120);
		assertEquals(0, energy(), 0);
	}

	@Test
	public void aDragDropsAlongItsPathOnlyWhenEnabled() {
		start(800, 480);
		// A move alone, at three quarters of each side, drops near cell 60,60 when moving ripples
		// are on, and drops nothing when they are off.
		touch(MotionEvent.ACTION_MOVE, 600, 360);
		assertNear(60, 60, peak());

		start(800, 480, "rippleInMoveEnabled", false);
		touch(MotionEvent.ACTION_MOVE, 600, 360);
		assertEquals(0, energy(), 0);
	}

	@Test
	public void rainDropsByItself() {
		// With rainTime 3 the grid is expected to stay still through 500 ms of looper time,
		// counting the 100 ms in start, and to hold a drop by 800 ms.
		start(480, 800, "rainEnabled", true, "rainTime", 3);
		frames(400);
		assertEquals(0, energy(), 0);
		frames(300);
		assertNotEquals(0, energy(), 0);
	}

	@Test
	public void backgroundsChangeAfterTheirTime() {
		// With imageTime 5 the index is expected to be 1 at 4.9 s of looper time, counting start's
		// 100 ms, and to have moved on by 5.3 s.
		start(480, 800, "changeImages", true, "imageTime", 5);
		frames(4800);
		assertEquals(1, WaterRipplesWallpaper.backgroundIndex);
		frames(400);
		assertNotEquals(1, WaterRipplesWallpaper.backgroundIndex);
	}

	@Test
	public void aStoredCustomImageIsTheBackgroundUntilItGoes() throws Exception {
		File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "mine.png");
		try (FileOutputStream out = new FileOutputStream(image)) {
			Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// A 64-pixel-wide stored image becomes the texture, and once the file is deleted the
		// 160-wide default is used again.
		start(480, 800, "enableCustomImage", true, "userBackground", image.getAbsolutePath());
		assertEquals(64, wallpaper.texture.getWidth());

		image.delete();
		start(480, 800, "enableCustomImage", true, "userBackground", image.getAbsolutePath());
		assertEquals(160, wallpaper.texture.getWidth());
	}

	@Test
	public void tiltScrollsInModeOneAndSwipesDriftInModesTwoAndThree() {
		ShadowSensorManager shadowSensors = sensors();
		Sensor accelerometer = shadowSensors.getSensorList(Sensor.TYPE_ACCELEROMETER).get(0);
		// In mode "1" an accelerometer reading of y 1 is expected to push offsetX above 0 within
		// 100 ms.
		start(480, 800, "scrolling", "1");
		assertEquals(0, wallpaper.offsetX, 0);
		shadowSensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] {0, 1, 0}).build());
		frames(100);
		assertTrue(wallpaper.offsetX > 0);

		start(480, 800, "scrolling", "2");
		// In mode "2" a 10-pixel swipe right sets tiltX to -0.25, which is back to 0 a second
		// later. Mode "3" ignores that short swipe and reacts only to the 400-pixel one.
		touch(MotionEvent.ACTION_DOWN, 240, 400);
		touch(MotionEvent.ACTION_UP, 250, 400);
		assertEquals(-0.25f, wallpaper.tiltX, 0);
		frames(1000);
		assertEquals(0, wallpaper.tiltX, 0);

		start(480, 800, "scrolling", "3");
		touch(MotionEvent.ACTION_DOWN, 240, 400);
		touch(MotionEvent.ACTION_UP, 250, 400);
		assertEquals(0, wallpaper.tiltX, 0);
		touch(MotionEvent.ACTION_DOWN, 40, 400);
		touch(MotionEvent.ACTION_UP, 440, 400);
		assertEquals(-0.25f, wallpaper.tiltX, 0);
	}

	@Test
	public void aDoubleTapOpensTheSettingsButNotInAPreviewOrWhenOff() {
		// In preview no tap starts anything. Otherwise the first tap starts nothing and the second
		// opens WallpaperSettings, and with doubleTap off neither tap does.
		start(480, 800).previewStateChange(true);
		tap(240, 400);
		tap(240, 400);
		assertNull(shadowOf(service).getNextStartedActivity());

		start(480, 800);
		tap(240, 400);
		assertNull(shadowOf(service).getNextStartedActivity());
		tap(240, 400);
		Intent intent = shadowOf(service).getNextStartedActivity();
		assertEquals(WallpaperSettings.class.getName(), intent.getComponent().getClassName());

		start(480, 800, "doubleTap", false);
		tap(240, 400);
		tap(240, 400);
		assertNull(shadowOf(service).getNextStartedActivity());
	}

	@Test
	public void showsItsFrameRateAndLimitsIt() {
		start(480, 800, "showFPS", true);
		frames(1100);
		// After just over a second, the "font" log is expected to hold "FPS: " followed by a
		// positive count.
		assertTrue(ShadowLog.getLogsForTag("font").stream().anyMatch(log -> log.msg.matches("FPS: [1-9][0-9]*")));

		// The first call sets the reference time. A second call at 20 is expected to wait at least
		// 40 ms, and a call with 0 is expected to return sooner.
		wallpaper.limitFrameRate(20);
		long begin = System.nanoTime();
		wallpaper.limitFrameRate(20);
		assertTrue(System.nanoTime() - begin >= 40_000_000);
		begin = System.nanoTime();
		wallpaper.limitFrameRate(0);
		assertTrue(System.nanoTime() - begin < 40_000_000);
	}

	@Test
	public void unlicensedItDrawsTheNoticeInsteadOfTheWater() {
		start(480, 800);
		touch(MotionEvent.ACTION_DOWN, 240, 400);
		// With licensed false the height grid is expected to stay the very same array, and the
		// notice title is expected to be logged under "font".
		float[][] still = wallpaper.heights;
		wallpaper.licensed = false;
		frames(500);
		assertSame(still, wallpaper.heights);
		assertTrue(ShadowLog.getLogsForTag("font").stream().anyMatch(log -> log.msg.equals(wallpaper.errorTitle)));
	}

	@Test
	public void pauseResumeAndDisposeStopAndStartTheAccelerometer() {
		ShadowSensorManager sensors = sensors();
		start(480, 800);
		// The accelerometer listener is expected to be registered while the wallpaper is visible
		// and removed both when it is hidden and on destroy.
		assertTrue(sensors.hasListener(wallpaper.accelerometer));
		engine.onVisibilityChanged(false);
		assertFalse(sensors.hasListener(wallpaper.accelerometer));
		engine.onVisibilityChanged(true);
		assertTrue(sensors.hasListener(wallpaper.accelerometer));
		engine.onDestroy();
		assertFalse(sensors.hasListener(wallpaper.accelerometer));
	}
}
