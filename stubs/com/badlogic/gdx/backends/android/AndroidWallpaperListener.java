// Stand-in for the engine's preview-state listener; not the real engine library.
package com.badlogic.gdx.backends.android;

public interface AndroidWallpaperListener {
	/** Told whether the engine shows a preview. */
	void previewStateChange(boolean isPreview);
}
