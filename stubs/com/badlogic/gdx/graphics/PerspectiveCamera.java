// Stand-in for the engine's perspective camera; not the real engine library. It looks down the
// negative z axis with a 90 degree field of view.
package com.badlogic.gdx.graphics;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.Ray;

public final class PerspectiveCamera {
	public final Vector3 position = new Vector3();
	/** The combined projection and view. */
	public final Matrix4 combined = new Matrix4();
	public float near = 1;
	public float far = 100;
	private final float aspect;

	public PerspectiveCamera(float viewportWidth, float viewportHeight) {
		aspect = viewportWidth / viewportHeight;
	}

	/** Updates the combined matrix. */
	public void update() {
		float depth = (far + near) / (near - far);
		float[] m = combined.idt().val;
		m[0] = 1 / aspect;
		m[5] = 1;
		m[10] = depth;
		m[11] = -1;
		m[12] = -position.x / aspect;
		m[13] = -position.y;
		m[14] = -position.z * depth + 2 * far * near / (near - far);
		m[15] = position.z;
	}

	/** The pick ray through the screen point (x, y) in pixels, y down. */
	public Ray getPickRay(float x, float y) {
		float ndcX = 2 * x / Gdx.graphics.getWidth() - 1;
		float ndcY = 1 - 2 * y / Gdx.graphics.getHeight();
		return new Ray(new Vector3(position.x, position.y, position.z), new Vector3(ndcX * aspect, ndcY, -1));
	}
}
