/*
 * Static holder for Google Mobile Ads. loadAds adds a banner to the LinearLayout with the given
 * id, loads it, and creates the single shared interstitial loaded with the same request.
 * showInterstitial does nothing until loadAds has run.
 */
package ru.jalreno.android.ads;

import android.app.Activity;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public final class AdManager {
	private static InterstitialAd interstitial;	

	public static void loadAds(Activity activity ,int adviewResId) {
		// Маленький баннер
		AdView adView2 = new AdView(activity);
		adView2.setAdUnitId("YOUR_ADMOB_BANNER_UNIT_ID");
		adView2.setAdSize(AdSize.BANNER);
		// The view found by adviewResId has to be a LinearLayout, or this cast throws.
		LinearLayout layout2 = (LinearLayout) activity.findViewById(adviewResId);
		layout2.addView(adView2);
		
		AdRequest adRequest2 = new AdRequest.Builder().build();
	    adView2.loadAd(adRequest2);	
	    
	    // Interstitial Init
	    interstitial = new InterstitialAd(activity);
	    interstitial.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_UNIT_ID");
	    // Interstitial load
        interstitial.loadAd(adRequest2);
	  }
	
	public static void showInterstitial(){
		 if (interstitial != null) {
	       // Create ad request.
	       AdRequest adRequest = new AdRequest.Builder().build();

	       // Begin loading your interstitial.
	       interstitial.loadAd(adRequest);

	       // Displays an interstitial if one is loaded.
	       if (interstitial.isLoaded()) {	           
	           interstitial.show();
	       }
		 }
	}
	  
}
