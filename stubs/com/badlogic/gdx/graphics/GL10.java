// Stand-in for the engine's GL interface; not the real engine library. Nothing is drawn.
package com.badlogic.gdx.graphics;

public final class GL10 {
	public void glViewport(int x, int y, int width, int height) {
	}

	public void glClear(int mask) {
	}

	public void glEnable(int capability) {
	}

	public void glMatrixMode(int mode) {
	}

	public void glLoadMatrixf(float[] matrix) {
	}

	public void glLoadIdentity() {
	}
}
