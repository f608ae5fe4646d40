// Stand-in for the engine's GL interface; not the real engine library. Nothing is drawn.
package com.badlogic.gdx.graphics;

public final class c {
	public void glViewport(int x, int y, int width, int height) {
	}

	public void glClear(int mask) {
	}

	public void glEnable(int capability) {
	}

	/** Selects the matrix mode. */
	public void d(int mode) {
	}

	/** Loads a matrix. */
	public void a(float[] matrix) {
	}

	/** Loads the identity. */
	public void a() {
	}
}
