/*
 * Wraps the AdColony SDK to play one video ad on request. The Activity constructor configures the
 * SDK, registers this object for availability callbacks, and prepares a Handler plus a Runnable
 * that shows the video ad with this object as its listener. onAdColonyAdAvailabilityChange sets
 * the flag that showAd checks; showAd saves the requested orientation and posts the Runnable, and
 * onAdColonyAdAttemptFinished restores that orientation and sets finished.
 */
package ru.jalreno.android.ads;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.util.Log;

import com.jirbo.adcolony.AdColony;
import com.jirbo.adcolony.AdColonyAdAvailabilityListener;
import com.jirbo.adcolony.AdColonyAdListener;
import com.jirbo.adcolony.AdColonyVideoAd;

public final class AdColonyHelper implements AdColonyAdAvailabilityListener, AdColonyAdListener {
	Activity activity;
	int orientation;
	boolean finished;
	boolean available;
	/**
	 * Lets the anonymous Runnable pass the helper as the ad listener, since inside run() this is
	 * the Runnable.
	 */
	AdColonyHelper self;
	Runnable videoRunnable;
	Handler handler;
	AdListener listener = null;
	
	/**
	 * Sets up nothing; the SDK, handler and runnable come only from the Activity constructor.
	 */
	public AdColonyHelper() {
		super();
	}
	
	public AdColonyHelper(Activity activity) {
		super();
		this.activity = activity;
		finished = false;
		available = false;
		self = this;		
		
		AdColony.configure(activity, "version:1.0,store:google", "YOUR_ADCOLONY_APP_ID", "YOUR_ADCOLONY_ZONE_ID");
		AdColony.addAdAvailabilityListener(this);
		
		if ( !AdColony.isTablet() )
	       activity.setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_PORTRAIT ); // Lock portrait orientation
		
		// Bound to the constructing thread's looper, so the posted ad is shown on that thread.
		handler = new Handler();
		
		videoRunnable = new Runnable() {		
			@Override
			public void run() {
				Log.d("AdColony", "show video ad");
				new AdColonyVideoAd("YOUR_ADCOLONY_ZONE_ID").withListener(self).show();
			}
		};
		
	}
	
	public interface AdListener {
	}
	
	/**
	 * Does nothing until the availability callback has reported true. The orientation is stored
	 * first so onAdColonyAdAttemptFinished() can restore it when the ad finishes.
	 */
	public void showAd(){
		if(available){			
			//Store the current requested orientation.
			orientation = activity.getRequestedOrientation();        
			
			handler.post(videoRunnable);
		}
	}
	
	public void resume() {
		AdColony.resume( activity );
	}

	@Override
	public void onAdColonyAdAvailabilityChange(boolean available) {
		Log.d("AdColony", "onAdColonyAdAvailabilityChange - " + available);
		// The latest report wins; after false, showAd posts nothing.
		this.available = available;
		if(available && listener != null){
		}
	}

	@Override
	public void onAdColonyAdAttemptFinished() {
		activity.setRequestedOrientation(orientation);
		finished = true;
		if(listener != null){
		}
		Log.d("AdColony", "onAdColonyAdAttemptFinished");
	}

	@Override
	public void onAdColonyAdStarted() {
		if(listener != null){
		}
		Log.d("AdColony", "onAdColonyAdStarted");
	}

}
