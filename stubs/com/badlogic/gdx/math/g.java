// Stand-in for the engine's 3-vector; not the real engine library.
package com.badlogic.gdx.math;

public final class g {
	/** A scratch vector. */
	public static final g j = new g();

	public float a;
	public float b;
	public float c;

	public g() {
	}

	public g(float x, float y, float z) {
		a(x, y, z);
	}

	public g a(float x, float y, float z) {
		a = x;
		b = y;
		c = z;
		return this;
	}

	/** The squared distance to (x, y, 0). */
	public float a(float x, float y) {
		return (a - x) * (a - x) + (b - y) * (b - y) + c * c;
	}
}
