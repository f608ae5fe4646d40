/*
 * Opens a social network's share page inside a WebView so the user can share the app's Play Store
 * listing. onCreate picks a share endpoint from the integer "socialNet" intent extra, appends the
 * store address and loads the result. The inner WebViewClient loads every followed link in the
 * same WebView, showing the progress bar when a link is followed and hiding it when a page
 * finishes, so the bar must be looked up in onCreate before any page loads.
 */
package ru.jalreno.android.social.sharing;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import ericpoleo.livewallpaper.caribeisland.R;

public class SocialSharingActivity extends Activity {
	private ProgressBar progressBar;
	private WebView webView;
	
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.social_sharing);

		final String APP_URL = "https://play.google.com/store/apps/details?id=" + getPackageName(); 
		
		webView = (WebView)findViewById(R.id.socialNetView);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new SocialSharingWebViewClient());
		
		progressBar = (ProgressBar)findViewById(R.id.socialNetViewProgressBar);

		// An absent extra defaults to 0, and any value outside 1 to 7 leaves url empty, so only
		// the bare store address is loaded.
		final int SOCIAL_NET = getIntent().getIntExtra("socialNet", 0);
		String url = "";
		switch (SOCIAL_NET) {
			case 1: url = "http://www.facebook.com/sharer.php?s=100&p[url]="; break;		//facebook
			case 2: url = "http://twitter.com/share?url="; break;														//twitter
			case 3: url = "https://plus.google.com/share?url="; break;											//google+
			case 4: url = "http://www.linkedin.com/cws/share?url="; break;									//linkedin
			case 5: url = "http://vk.com/share.php?url="; break;														//vk
			case 6: url = "http://www.odnoklassniki.ru/dk?st.cmd=addShare&st.s=1&st._surl="; break;	//odnoklassniki.ru
			case 7: url = "http://www.stumbleupon.com/badge/?url="; break;									//stumbleupon
		}
		
		url += APP_URL + (SOCIAL_NET == 2 ? "&text=" + getResources().getString(R.string.app_name) : "");
		
		webView.loadUrl(url);
	}

	public final class SocialSharingWebViewClient extends WebViewClient {		
		@Override
      public void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
      	super.onPageStarted(view, url, favicon);
      }

		@Override
    public boolean shouldOverrideUrlLoading(final WebView view, final String url) {    
			// The first page, started by loadUrl in onCreate, does not pass through this method,
			// so only followed links show the bar here.
			progressBar.setVisibility(View.VISIBLE);
			
			view.loadUrl(url);
			
			// Returning true tells WebView the host handled the URL, which keeps navigation in
			// this view rather than an outside browser.
			return true;
    }

		@Override
    public void onPageFinished(final WebView view, final String url) {
    	super.onPageFinished(view, url);

    	progressBar.setVisibility(View.GONE);
    }
	};
}
