// Stand-in for the video ad SDK's video ad; not the real ad SDK. Playing only logs.
package com.jirbo.adcolony;

import android.util.Log;

public final class AdColonyVideoAd {
	private final String zoneId;
	private AdColonyAdListener listener;

	public AdColonyVideoAd(String zoneId) {
		this.zoneId = zoneId;
	}

	public AdColonyVideoAd withListener(AdColonyAdListener listener) {
		this.listener = listener;
		return this;
	}

	/** Plays the ad. */
	public void show() {
		listener.onAdColonyAdStarted();
		Log.i("AdColony", "video ad of zone " + zoneId + " played");
		listener.onAdColonyAdAttemptFinished();
	}
}
