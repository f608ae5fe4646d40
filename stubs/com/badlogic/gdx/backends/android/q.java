// Stand-in for the engine's preview-state listener; not the real engine library.
package com.badlogic.gdx.backends.android;

public interface q {
	/** Told whether the engine shows a preview. */
	void a(boolean preview);
}
