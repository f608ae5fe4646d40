// Stand-in for the engine's ray; not the real engine library.
package com.badlogic.gdx.math;

public final class Ray {
	final g origin;
	final g direction;

	public Ray(g origin, g direction) {
		this.origin = origin;
		this.direction = direction;
	}
}
