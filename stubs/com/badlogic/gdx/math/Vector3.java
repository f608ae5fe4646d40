// Stand-in for the engine's 3-vector; not the real engine library.
package com.badlogic.gdx.math;

public final class Vector3 {
	/** A scratch vector. */
	public static final Vector3 tmp = new Vector3();

	public float x;
	public float y;
	public float z;

	public Vector3() {
	}

	public Vector3(float x, float y, float z) {
		set(x, y, z);
	}

	public Vector3 set(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
		return this;
	}

	/** The squared distance to (x, y, 0). */
	public float dst2(float x, float y) {
		return (this.x - x) * (this.x - x) + (this.y - y) * (this.y - y) + z * z;
	}
}
