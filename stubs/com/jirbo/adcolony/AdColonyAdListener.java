// Stand-in for the video ad SDK's ad listener; not the real ad SDK.
package com.jirbo.adcolony;

public interface AdColonyAdListener {
	void onAdColonyAdAttemptFinished();

	void onAdColonyAdStarted();
}
