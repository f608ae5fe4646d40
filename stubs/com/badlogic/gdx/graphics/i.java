// Stand-in for the engine's perspective camera; not the real engine library. It looks down the
// negative z axis with a 90 degree field of view.
package com.badlogic.gdx.graphics;

import com.badlogic.gdx.e;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Ray;
import com.badlogic.gdx.math.g;

public final class i {
	/** The position. */
	public final g a = new g();
	/** The combined projection and view. */
	public final Matrix4 f = new Matrix4();
	/** The near and far planes. */
	public float h = 1;
	public float i = 100;
	private final float aspect;

	public i(float viewportWidth, float viewportHeight) {
		aspect = viewportWidth / viewportHeight;
	}

	/** Updates the combined matrix. */
	public void a() {
		float depth = (i + h) / (h - i);
		float[] m = f.a().b;
		m[0] = 1 / aspect;
		m[5] = 1;
		m[10] = depth;
		m[11] = -1;
		m[12] = -a.a / aspect;
		m[13] = -a.b;
		m[14] = -a.c * depth + 2 * i * h / (h - i);
		m[15] = a.c;
	}

	/** The pick ray through the screen point (x, y) in pixels, y down. */
	public Ray a(float x, float y) {
		float ndcX = 2 * x / e.b.e() - 1;
		float ndcY = 1 - 2 * y / e.b.f();
		return new Ray(new g(a.a, a.b, a.c), new g(ndcX * aspect, ndcY, -1));
	}
}
