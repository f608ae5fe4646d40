// Stand-in for the engine's 4x4 matrix, column-major; not the real engine library.
package com.badlogic.gdx.math;

public final class Matrix4 {
	public final float[] b = new float[16];

	public Matrix4() {
		a();
	}

	/** Sets it to the identity. */
	public Matrix4 a() {
		java.util.Arrays.fill(b, 0);
		b[0] = b[5] = b[10] = b[15] = 1;
		return this;
	}

	/** Resets it to the identity. */
	public Matrix4 b() {
		return a();
	}

	/** Scales x and y. */
	public Matrix4 c(float scaleX, float scaleY) {
		for (int row = 0; row < 4; row++) {
			b[row] *= scaleX;
			b[4 + row] *= scaleY;
		}
		return this;
	}

	/** Sets the translation. */
	public Matrix4 b(float x, float y) {
		b[12] = x;
		b[13] = y;
		return this;
	}

	/** Writes the scale it holds into out. */
	public g a(g out) {
		return out.a(length(0), length(4), length(8));
	}

	private float length(int column) {
		return (float) Math.sqrt(b[column] * b[column] + b[column + 1] * b[column + 1] + b[column + 2] * b[column + 2]);
	}
}
