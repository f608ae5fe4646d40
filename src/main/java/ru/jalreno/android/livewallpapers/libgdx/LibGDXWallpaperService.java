/*
 * Live wallpaper service that runs WaterRipplesWallpaper through libGDX. onCreateApplication
 * builds the renderer and gives it the status bar height as textMargin, or 0 when that dimension
 * isn't found. It also gives the renderer this service, then initializes libGDX with it before
 * calling the superclass.
 */
package ru.jalreno.android.livewallpapers.libgdx;

import android.service.wallpaper.WallpaperService;

import com.badlogic.gdx.backends.android.AndroidLiveWallpaperService;

import ru.jalreno.android.livewallpapers.waterripples.WaterRipplesWallpaper;

public class LibGDXWallpaperService extends AndroidLiveWallpaperService {
	
	WaterRipplesWallpaper renderer;
    
	@Override
	public WallpaperService.Engine onCreateEngine() {
		return new AndroidLiveWallpaperService.AndroidWallpaperEngine();
	}
	
	@Override
	public final void onCreateApplication() {		
		renderer = new WaterRipplesWallpaper();	
		int statusBarHeight = 0;
		int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
	    if (resourceId > 0) {
	    	statusBarHeight = getResources().getDimensionPixelSize(resourceId);
	    }
	    renderer.textMargin = statusBarHeight;
		renderer.service = this;
		initialize(renderer);
        super.onCreateApplication();
    }
	
}
