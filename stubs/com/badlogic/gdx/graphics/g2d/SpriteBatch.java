// Stand-in for the engine's sprite batch; not the real engine library. Nothing is drawn.
package com.badlogic.gdx.graphics.g2d;

public final class SpriteBatch {
	public void begin() {
	}

	public void end() {
	}

	public void enableBlending() {
	}

	/** Releases the batch: a no-op, since nothing is drawn. */
	public void dispose() {
	}
}
