// Stand-in for the engine's sprite batch; not the real engine library. Nothing is drawn.
package com.badlogic.gdx.graphics.g2d;

public final class d {
	/** Begins a batch. */
	public void a() {
	}

	/** Ends a batch. */
	public void c() {
	}

	public void d() {
	}

	/** Releases the batch: a no-op, since nothing is drawn. */
	public void dispose() {
	}
}
