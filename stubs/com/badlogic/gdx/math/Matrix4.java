// Stand-in for the engine's 4x4 matrix, column-major; not the real engine library.
package com.badlogic.gdx.math;

public final class Matrix4 {
	public final float[] val = new float[16];

	public Matrix4() {
		idt();
	}

	/** Sets it to the identity. */
	public Matrix4 idt() {
		java.util.Arrays.fill(val, 0);
		val[0] = val[5] = val[10] = val[15] = 1;
		return this;
	}

	/** Scales x and y. */
	public Matrix4 scale(float scaleX, float scaleY) {
		for (int row = 0; row < 4; row++) {
			val[row] *= scaleX;
			val[4 + row] *= scaleY;
		}
		return this;
	}

	/** Sets the x and y translation. */
	public Matrix4 setTranslation(float x, float y) {
		val[12] = x;
		val[13] = y;
		return this;
	}

	/** Writes the scale it holds into out. */
	public Vector3 getScale(Vector3 out) {
		return out.set(length(0), length(4), length(8));
	}

	private float length(int column) {
		return (float) Math.sqrt(val[column] * val[column] + val[column + 1] * val[column + 1] + val[column + 2] * val[column + 2]);
	}
}
