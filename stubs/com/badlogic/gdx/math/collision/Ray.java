// Stand-in for the engine's ray; not the real engine library.
package com.badlogic.gdx.math.collision;

import com.badlogic.gdx.math.Vector3;

public final class Ray {
	public final Vector3 origin;
	public final Vector3 direction;

	public Ray(Vector3 origin, Vector3 direction) {
		// Keeps both vectors as given, where the engine copies them and normalizes the direction.
		this.origin = origin;
		this.direction = direction;
	}
}
