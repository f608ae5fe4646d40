/*
 * A settings-screen Preference whose view is a WebView showing a remote ad page for this app. The
 * view is inflated and configured once and cached in webContainer, so later onCreateView calls
 * return the same container. With no active connection, a load error, or a link containing one of
 * the listed markers, the WebView's height is set to zero; any other link opens outside the app
 * through ACTION_VIEW.
 */
package ru.jalreno.android.ads;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.preference.Preference;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import ericpoleo.livewallpaper.caribeisland.R;

public class MyAdsViewPreference extends Preference {
	
	private final String tag = this.getClass().getName();	
	int position;
	
	public MyAdsViewPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		readAttributes(attrs);
	}
	public MyAdsViewPreference(Context context, AttributeSet attrs, int style) {
		super(context, attrs, style);
		readAttributes(attrs);
	}
	
	private void readAttributes(AttributeSet attrs) {		
		// Read from the num attribute in that namespace, defaulting to 0, and sent as the position
		// query parameter.
		position = attrs.getAttributeIntValue("http://apps.example", "num", 0);		
	}
	LinearLayout webContainer = null;
	@Override
	protected View onCreateView(ViewGroup parent) {
		// Any exception is logged, and whatever webContainer holds, possibly null, is returned.
		try {
			if(webContainer==null){
				LayoutInflater li = (LayoutInflater) getContext()
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				webContainer = (LinearLayout) li.inflate(
						R.layout.my_ads_view_preference, parent, false);
	
				WebView webview = (WebView)webContainer.findViewById(R.id.webview);				
				webview.getSettings().setJavaScriptEnabled(true);
				webview.setBackgroundColor(Color.TRANSPARENT);
				webview.clearCache(true);
				
				ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
				// A null network info and a known but disconnected network both count as offline.
				boolean connected = cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected();
				
				if(connected){					
					webview.loadUrl("http://apps.example/apps-support/ads/alien_ads.php?appName="+ getContext().getString(R.string.app_name) +"&position="+position);
				}else{
					collapse();
				}
				
				webview.setWebViewClient(new WebViewClient() {					
					@Override
				    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
						collapse();						 
				    }
					@Override
					public boolean shouldOverrideUrlLoading(WebView view, String url) {
						if(url.contains("redirect") || url.contains("www.hostinger.ru") || url.contains("error.")){
							collapse();
						}else{
							Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
							i.addCategory(Intent.CATEGORY_BROWSABLE);
							i.setComponent(null);
							i.setSelector(null);
							getContext().startActivity(i);
						}
						// Returning true keeps every link out of this WebView, whether it
						// collapsed the view or went to an outside app.
						return true;	
					}
				});
				
			}
		} catch (Exception e) {
			Log.e(tag, "Error creating WebViewPreference preference", e);
		}
		return webContainer;
	}
	
	/**
	 * Only the WebView shrinks; the container keeps its own layout params.
	 */
	private void collapse(){
		((WebView) webContainer.findViewById(R.id.webview)).getLayoutParams().height = 0;		
	}

}
