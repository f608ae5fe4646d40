/*
 * Counts down an interval by the deltas passed to update and calls the callback when it runs out;
 * nothing happens before start or after stop, and without setRepeating it fires once and then
 * stays idle.
 */
package ru.jalreno.android.livewallpapers.waterripples;

public final class RippleTimer {

	private final TimerCallback callback;
	private boolean firing = false;
	private boolean repeating;
	private float interval;
	private float remaining;
	private boolean running = false;

	public RippleTimer(TimerCallback callback, float interval) {
		this.callback = callback;
		this.interval = interval;
		this.remaining = interval;
	}

	public final void start() {
		running = true;
	}

	public final void setRepeating() {
		repeating = true;
	}

	public final void stop() {
		running = false;
	}

	/**
	 * Advances the timer and calls TimerCallback.onTimer once the interval
	 * has run out.
	 * 
	 * @param delta
	 *            Time since last frame.
	 */
	public final void update(final float delta) {
		if (running && !firing) {
			// Checked before delta is taken off, so interval 1 with deltas of 0.5 sees 1, 0.5, 0
			// and -0.5 and fires on the fourth update.
			if (remaining < 0) {
				firing = true;
				callback.onTimer();
				if (repeating) {
					firing = false;
					remaining = interval;
				}
			}
			remaining -= delta;
		}
	}

	public interface TimerCallback {
		public void onTimer();
	}
}
