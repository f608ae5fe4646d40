// Stand-in for the video ad SDK's availability listener; not the real ad SDK.
package com.jirbo.adcolony;

public interface AdColonyAdAvailabilityListener {
	void onAdColonyAdAvailabilityChange(boolean available);
}
