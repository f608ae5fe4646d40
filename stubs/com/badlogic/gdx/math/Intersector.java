// Stand-in for the engine's intersection maths; not the real engine library.
package com.badlogic.gdx.math;

import com.badlogic.gdx.math.collision.Ray;

public final class Intersector {
	/** Writes where the ray meets the plane into out; false when it runs beside or away from it. */
	public static boolean intersectRayPlane(Ray ray, Plane plane, Vector3 out) {
		Vector3 o = ray.origin, dir = ray.direction, n = plane.normal;
		float denominator = n.x * dir.x + n.y * dir.y + n.z * dir.z;
		// Unlike the engine, in-plane rays give false.
		if (denominator == 0) {
			return false;
		}
		float t = -(n.x * o.x + n.y * o.y + n.z * o.z + plane.distance) / denominator;
		if (t < 0) {
			return false;
		}
		out.set(o.x + t * dir.x, o.y + t * dir.y, o.z + t * dir.z);
		return true;
	}
}
