/*
 * Drives the settings activity under Robolectric. The tests check that every listed preference is
 * present, that share and reset act on the stored settings, that picked images are copied or
 * refused, that the interstitial is shown on close, and that a seek bar value reaches a running
 * wallpaper. JUnit builds a new instance per test, so each test gets a freshly set up activity.
 * Each test reads the default shared preferences, the same store that WallpaperTest writes before
 * it starts the wallpaper.
 */
package ru.jalreno.android.livewallpapers.waterripples;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.google.android.gms.ads.AdView;

import ericpoleo.livewallpaper.caribeisland.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import ru.jalreno.android.widgets.SeekBarPreference;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static ru.jalreno.android.livewallpapers.waterripples.WallpaperTest.P;

@RunWith(RobolectricTestRunner.class)
public class WallpaperSettingsTest {
	/**
	 * Bare keys; each one is looked up with the shared prefix P added.
	 */
	static final String[] KEYS = {"doubleTap", "scrolling", "showFPS", "fps", "damping", "displacement", "tick", "radius",
			"waterRippleEnabled", "rippleInMoveEnabled", "rainEnabled", "rainTime", "changeImages", "imageTime",
			"background", "enableCustomImage", "defaultSettings", "shareButton", "filePicker"};

	ActivityController<WallpaperSettings> controller = Robolectric.buildActivity(WallpaperSettings.class).setup();
	WallpaperSettings settings = controller.get();
	SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(settings);

	@Test
	public void opensWithEveryPreferenceAndABanner() {
		for (String key : KEYS) assertNotNull(key, settings.findPreference(P + key));
		assertTrue(((LinearLayout) settings.findViewById(R.id.adview)).getChildAt(0) instanceof AdView);
	}

	@Test
	public void shareSendsTheStoreLink() {
		// The listener is called with a null preference and is expected to start a chooser that
		// wraps an ACTION_SEND carrying the store link.
		settings.findPreference(P + "shareButton").getOnPreferenceClickListener().onPreferenceClick(null);
		Intent chooser = shadowOf(settings).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("https://play.google.com/store/apps/details?id=ericpoleo.livewallpaper.caribeisland",
				send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void resetSetsTheDefaults() {
		((CheckBoxPreference) settings.findPreference(P + "doubleTap")).setChecked(false);
		((ListPreference) settings.findPreference(P + "scrolling")).setValue("3");
		((SeekBarPreference) settings.findPreference(P + "damping")).setValue(0);
		((SeekBarPreference) settings.findPreference(P + "imageTime")).setValue(60);
		((CheckBoxPreference) settings.findPreference(P + "rainEnabled")).setChecked(true);
		// Each setting above was moved away from its default. Clicking the reset preference's
		// title is expected to restore doubleTap true, scrolling "1", damping 3, imageTime 20 and
		// rain off.
		settings.findPreference(P + "defaultSettings").getView(null, null).findViewById(android.R.id.title).performClick();
		assertTrue(preferences.getBoolean(P + "doubleTap", false));
		assertEquals("1", preferences.getString(P + "scrolling", null));
		assertEquals(3, preferences.getInt(P + "damping", -1));
		assertEquals(20, preferences.getInt(P + "imageTime", -1));
		assertFalse(preferences.getBoolean(P + "rainEnabled", true));
	}

	/** Picks the file, waits for the progress dialog to close, or for 3 s, and gives the stored path. */
	String pick(File file) throws Exception {
		settings.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
		// Polls at most 300 times, 10 ms apart, running the main looper each time so that work
		// posted back from the processing can finish. It stops at once if no dialog has been shown
		// or the latest one has closed.
		for (int i = 0; i < 300 && ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Null means the pick was refused or failed before anything was stored.
		return preferences.getString(P + "userBackground", null);
	}

	static File image(String name) throws Exception {
		File file = new File(Environment.getExternalStorageDirectory(), name);
		try (FileOutputStream out = new FileOutputStream(file)) {
			// A 40 by 20 PNG, so the half-size copy expected below is 20 pixels wide.
			Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}

	@Test
	public void pickingAnImageStoresAHalfSizeCopy() throws Exception {
		// With storage mounted, the copy is expected in a WaterRipples folder on external storage,
		// at half the source width.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		String path = pick(image("photo.png"));
		assertTrue(path, path.startsWith(Environment.getExternalStorageDirectory() + "/WaterRipples/"));
		assertEquals(20, BitmapFactory.decodeFile(path).getWidth());

		// The settings are cleared and storage is unmounted, and the wallpaper is started once.
		// After that, the copy is expected beside the source, with _waterRipples added before the
		// extension.
		preferences.edit().clear().commit();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		new WallpaperTest().start(480, 800);
		File source = image("beach.jpg");
		assertEquals(source.getParent() + "/beach_waterRipples.jpg", pick(source));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // as on a device, a stream that cannot be opened decodes to null
	public void anotherExtensionOrAnImageThatCannotBeReadIsRefused() throws Exception {
		// A GIF is expected to be refused, with the unsupported-format toast and no stored path.
		assertNull(pick(image("animation.gif")));
		assertEquals(settings.getString(R.string.select_image_dialog_processing_unsupportFormat), ShadowToast.getTextOfLatestToast());

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// A JPEG that does not exist is expected to leave no stored path and no dialog showing.
		assertNull(pick(new File(Environment.getExternalStorageDirectory(), "gone.jpg")));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		ShadowToast.reset();
		// The fake cursor reports no index for any column, so the content address gives no file
		// path. It is expected to be refused with the same toast.
		shadowOf(settings.getContentResolver()).setCursor(new BaseCursor() {
			@Override public int getColumnIndex(String column) { return -1; }
			@Override public boolean moveToFirst() { return true; }
			@Override public void close() { }
		});
		settings.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://photos/1")));
		assertEquals(settings.getString(R.string.select_image_dialog_processing_unsupportFormat), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void closingShowsTheInterstitialThatLoaded() {
		// The looper is idled first so that the interstitial can load before finish(); the check
		// looks at the "Ads" log tag.
		shadowOf(Looper.getMainLooper()).idle();
		settings.finish();
		assertTrue(ShadowLog.getLogsForTag("Ads").stream().anyMatch(log -> log.msg.contains("interstitial") && log.msg.endsWith("shown")));
	}

	@Test
	public void aSeekBarStoresItsValueForTheWallpaper() {
		SeekBarPreference damping = (SeekBarPreference) settings.findPreference(P + "damping");
		// A fresh view binds with the stored damping of 3. Setting progress 5 persists 5, which
		// shows that damping's min is 0, and a wallpaper started afterwards is expected to read it
		// as damping 1.
		SeekBar bar = damping.getView(null, null).findViewById(R.id.seekBar);
		assertEquals(3, bar.getProgress());
		bar.setProgress(5);
		assertEquals(5, preferences.getInt(P + "damping", -1));
		new WallpaperTest().start(480, 800);
		assertEquals(1f, WaterRipplesWallpaper.damping, 0);
	}
}
