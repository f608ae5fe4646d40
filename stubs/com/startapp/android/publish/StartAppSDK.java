// Stand-in for the StartApp ad SDK; not the real ad SDK. It only logs its set-up.
package com.startapp.android.publish;

import android.app.Activity;
import android.util.Log;

public final class StartAppSDK {
	public static void init(Activity activity, String developerId, String appId, boolean returnAds) {
		Log.i("StartApp", "initialised for app " + appId);
	}
}
