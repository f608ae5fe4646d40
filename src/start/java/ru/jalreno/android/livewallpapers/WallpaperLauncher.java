/*
 * Runs the live wallpaper's engine under Robolectric from the command line. Setting words are
 * written into the default shared preferences, and they are committed before the service is
 * created so they are in place when it starts. The service and engine are then brought up through
 * the lifecycle calls Android makes, tap and drag words are replayed as touch events, and the main
 * looper runs for the chosen seconds. If the service started an activity in that time, the
 * activity is built, and for a preference screen its titles are printed as an indented tree.
 */
package ru.jalreno.android.livewallpapers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.XmlResourceParser;
import android.os.SystemClock;
import android.preference.PreferenceActivity;
import android.preference.PreferenceGroup;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;

import ericpoleo.livewallpaper.caribeisland.R;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import ru.jalreno.android.livewallpapers.libgdx.LibGDXWallpaperService;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: does Android's part for the wallpaper under Robolectric. It is run by surefire, not a
 * test. The system property "start" holds space-separated words: key=value settings (the keys of
 * prefs.xml, with or without their prefix), size=WxH, tap=x,y, drag=x1,y1,x2,y2 and seconds=N.
 */
@RunWith(RobolectricTestRunner.class)
public class WallpaperLauncher {
	/**
	 * Added to any setting key that lacks it, so both the short and the full key forms match
	 * prefs.xml.
	 */
	private static final String PREFIX = "ru_jalreno_android_livewallpapers_waterRipples_";

	@Test
	public void start() throws Exception {
		// Robolectric's log output goes to standard out, so the wallpaper's logging can be read
		// from the console.
		ShadowLog.stream = System.out;
		// An empty or missing property yields the single word "", which has no '=' and is skipped
		// below.
		String[] words = System.getProperty("start", "").trim().split("\\s+");
		Context context = RuntimeEnvironment.getApplication();
		Map<String, String> types = preferenceTypes(context);
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		int width = 480, height = 800, seconds = 2;
		for (String word : words) {
			String[] pair = word.split("=", 2);
			if (pair.length < 2) continue;
			// The prefixed key is used only for settings; size, seconds, tap and drag are matched
			// on the bare word.
			String key = pair[0].startsWith(PREFIX) ? pair[0] : PREFIX + pair[0];
			if (pair[0].equals("size")) {
				// size=720x1280 gives width 720 and height 1280; a value without an x part throws.
				width = Integer.parseInt(pair[1].split("x")[0]);
				height = Integer.parseInt(pair[1].split("x")[1]);
			} else if (pair[0].equals("seconds")) {
				seconds = Integer.parseInt(pair[1]);
			} else if (!pair[0].equals("tap") && !pair[0].equals("drag")) {
				// The stored type follows the preference's element name. CheckBoxPreference stores
				// a boolean, and any name ending in SeekBarPreference stores an int. Anything
				// else, including a key that prefs.xml does not have, is stored as a string.
				String type = types.getOrDefault(key, "");
				if (type.equals("CheckBoxPreference")) editor.putBoolean(key, Boolean.parseBoolean(pair[1]));
				else if (type.endsWith("SeekBarPreference")) editor.putInt(key, Integer.parseInt(pair[1]));
				else editor.putString(key, pair[1]);
			}
		}
		// commit writes the settings synchronously, before the service below is created.
		editor.commit();

		LibGDXWallpaperService service = Robolectric.buildService(LibGDXWallpaperService.class).create().get();
		WallpaperService.Engine engine = service.onCreateEngine();
		// Create, surface creation, surface size and visibility are called in this order. Half a
		// second of looper time then lets posted work run before any touches are sent.
		engine.onCreate(engine.getSurfaceHolder());
		engine.onSurfaceCreated(engine.getSurfaceHolder());
		engine.onSurfaceChanged(engine.getSurfaceHolder(), 0, width, height);
		engine.onVisibilityChanged(true);
		shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

		for (String word : words) {
			if (word.startsWith("tap=") || word.startsWith("drag=")) {
				// A tap gives two numbers and a drag four; for a tap the end point equals the
				// start, so its up event lands where its down did.
				String[] p = word.substring(word.indexOf('=') + 1).split(",");
				float x1 = Float.parseFloat(p[0]), y1 = Float.parseFloat(p[1]);
				float x2 = p.length > 2 ? Float.parseFloat(p[2]) : x1, y2 = p.length > 2 ? Float.parseFloat(p[3]) : y1;
				touch(engine, MotionEvent.ACTION_DOWN, x1, y1);
				// A drag is split into ten equal moves: drag=0,0,100,0 sends moves at x 10, 20 and
				// so on up to 100 before the up event.
				for (int step = 1; p.length > 2 && step <= 10; step++) {
					touch(engine, MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * step / 10, y1 + (y2 - y1) * step / 10);
				}
				touch(engine, MotionEvent.ACTION_UP, x2, y2);
			}
		}
		shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));

		// Only the next activity started by the service is opened here.
		Intent intent = shadowOf(service).getNextStartedActivity();
		if (intent != null) {
			System.out.println("Starting " + intent.getComponent().getClassName());
			Activity activity = Robolectric.buildActivity(
					Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
			if (activity instanceof PreferenceActivity) {
				printTitles(((PreferenceActivity) activity).getPreferenceScreen(), "");
			}
		}
		// The engine is hidden before it is destroyed, in the same order as the start-up calls
		// reversed.
		engine.onVisibilityChanged(false);
		engine.onDestroy();
	}

	private static void touch(WallpaperService.Engine engine, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		engine.onTouchEvent(event);
		event.recycle();
	}

	/** The element name of each keyed preference in prefs.xml, by key. */
	private static Map<String, String> preferenceTypes(Context context) throws Exception {
		Map<String, String> types = new HashMap<>();
		XmlResourceParser parser = context.getResources().getXml(R.xml.prefs);
		// Every start tag that has an android:key attribute is recorded under its element name; if
		// a key appears twice, the later element wins.
		for (int event = parser.getEventType(); event != XmlResourceParser.END_DOCUMENT; event = parser.next()) {
			String key = event == XmlResourceParser.START_TAG
					? parser.getAttributeValue("http://schemas.android.com/apk/res/android", "key") : null;
			if (key != null) types.put(key, parser.getName());
		}
		return types;
	}

	/**
	 * Children of each nested group are printed two spaces further in.
	 */
	private static void printTitles(PreferenceGroup group, String indent) {
		for (int i = 0; i < group.getPreferenceCount(); i++) {
			System.out.println(indent + "- " + group.getPreference(i).getTitle());
			if (group.getPreference(i) instanceof PreferenceGroup) {
				printTitles((PreferenceGroup) group.getPreference(i), indent + "  ");
			}
		}
	}
}
