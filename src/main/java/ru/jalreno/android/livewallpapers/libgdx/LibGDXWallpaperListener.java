/*
 * Abstract base for libGDX live wallpaper renderers. It supplies empty lifecycle and input
 * handlers, records preview state from previewStateChange, and offers limitFrameRate, which sleeps
 * to cap the frame rate using the time stored at the previous call.
 */
package ru.jalreno.android.livewallpapers.libgdx;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.android.AndroidWallpaperListener;

public abstract class LibGDXWallpaperListener implements ApplicationListener, AndroidWallpaperListener, InputProcessor
{
	protected boolean isPreview;
	// fps limit
	private long lastFrameTime = System.currentTimeMillis();
	private long elapsedTime;
	
	/**
	 * Works when called once per frame: at fps 30 the frame is 1000/30 = 33 ms, so 10 ms after the
	 * last call it sleeps 23 ms. Zero or negative fps disables the cap and leaves lastFrameTime
	 * unchanged.
	 */
	public final void limitFrameRate(int fps)
	{
		if (fps > 0)
		{
			elapsedTime = System.currentTimeMillis() - lastFrameTime;
			long frameToSkip = (1000 / fps); 
			if (elapsedTime < frameToSkip)
			{
				// sleep for the rest of the frame
				try
				{
					Thread.sleep(frameToSkip - elapsedTime);
				}
				catch (InterruptedException e)
				{		
					// Pass					
				}
			}
			lastFrameTime = System.currentTimeMillis();
		}
	}	
	
	@Override
	public void initialize()
	{
		
	}
	
	@Override
	public void create()
	{
		
	}

	@Override
	public void resume()
	{
		
	}	
	
	@Override
	public void pause()
	{
		
	}
	
	@Override
	public void dispose()
	{
		
	}		
	
	@Override
	public void render()
	{
		
	}
	
	@Override
	public boolean touchDown(int x, int y)
	{
		return false;
	}
	
	@Override
	public boolean touchUp(int x, int y)
	{
		return false;
	}
	
	@Override
	public boolean touchDragged(int x, int y)
	{
		return false;
	}

	@Override
	public void previewStateChange(boolean isPreview)
	{
		this.isPreview = isPreview;
	}
}
