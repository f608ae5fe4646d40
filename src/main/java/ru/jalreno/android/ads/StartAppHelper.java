/*
 * Initializes the StartApp SDK for the given activity with fixed ids and the flag true.
 */
package ru.jalreno.android.ads;

import android.app.Activity;

import com.startapp.android.publish.StartAppSDK;

public final class StartAppHelper {
	public static void initStartApp(Activity activity){
		// Start App
		StartAppSDK.init(activity, "YOUR_STARTAPP_DEVELOPER_ID", "YOUR_STARTAPP_APP_ID", true);
	}
}
