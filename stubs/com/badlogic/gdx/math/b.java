// Stand-in for the engine's intersection maths; not the real engine library.
package com.badlogic.gdx.math;

public final class b {
	/** Writes where the ray meets the plane into out; false when it runs beside or away from it. */
	public static boolean a(Ray ray, d plane, g out) {
		g o = ray.origin, dir = ray.direction, n = plane.normal;
		float denominator = n.a * dir.a + n.b * dir.b + n.c * dir.c;
		if (denominator == 0) {
			return false;
		}
		float t = -(n.a * o.a + n.b * o.b + n.c * o.c + plane.distance) / denominator;
		if (t < 0) {
			return false;
		}
		out.a(o.a + t * dir.a, o.b + t * dir.b, o.c + t * dir.c);
		return true;
	}
}
