// Stand-in for the video ad SDK's video ad; not the real ad SDK. Playing only logs.
package com.jirbo.adcolony;

import android.util.Log;

public final class q {
	private final String zoneId;
	private i listener;

	public q(String zoneId) {
		this.zoneId = zoneId;
	}

	public q a(i listener) {
		this.listener = listener;
		return this;
	}

	/** Plays the ad. */
	public void e() {
		listener.b();
		Log.i("AdColony", "video ad of zone " + zoneId + " played");
		listener.a();
	}
}
