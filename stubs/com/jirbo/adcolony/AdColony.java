// Stand-in for the video ad SDK's entry point; not the real ad SDK. Once configured it reports an
// ad available through the main looper.
package com.jirbo.adcolony;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;

public final class AdColony {
	private static Activity activity;
	private static AdColonyAdAvailabilityListener listener;

	public static void configure(Activity activity, String options, String appId, String zoneId) {
		AdColony.activity = activity;
		new Handler(Looper.getMainLooper()).post(() -> {
			if (listener != null) {
				listener.onAdColonyAdAvailabilityChange(true);
			}
		});
	}

	public static void addAdAvailabilityListener(AdColonyAdAvailabilityListener listener) {
		AdColony.listener = listener;
	}

	public static boolean isTablet() {
		int size = activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
		return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	public static void resume(Activity activity) {
		AdColony.activity = activity;
	}
}
