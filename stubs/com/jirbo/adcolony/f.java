// Stand-in for the video ad SDK's entry point; not the real ad SDK. Once configured it reports an
// ad available through the main looper.
package com.jirbo.adcolony;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;

public final class f {
	private static Activity activity;
	private static h listener;

	public static void a(Activity activity, String options, String appId, String zoneId) {
		f.activity = activity;
		new Handler(Looper.getMainLooper()).post(() -> {
			if (listener != null) {
				listener.a(true);
			}
		});
	}

	public static void a(h listener) {
		f.listener = listener;
	}

	/** Whether the device is a tablet. */
	public static boolean a() {
		int size = activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
		return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	/** Resumes on the activity. */
	public static void a(Activity activity) {
		f.activity = activity;
	}
}
