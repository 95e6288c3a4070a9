/*
 * Runs callback.onRetry in numbered generations. begin opens a new generation only when idle.
 * scheduleRetry posts a RetryTask after the next backoff delay, or after baseDelay when the queue
 * is empty. cancel, an emptied backoff queue, or a delay of zero or less ends the generation, so
 * pending tasks do nothing when they run.
 */
package com.cyridor.retry;

import android.os.Handler;

public class RetryScheduler {
	protected RetryCallback callback;
	BackoffQueue backoff;
	boolean active;
	int generation;
	int baseDelay;
	Handler handler;

	public RetryScheduler(Handler handler, int delay, RetryCallback callback) {
		active = false;
		generation = 0;
		backoff = new BackoffQueue();

		this.handler = handler;
		this.callback = callback;
		this.baseDelay = delay;
	}

	public final void begin() {
		if (!active) {
			// Incrementing the generation makes any task still queued from an earlier generation
			// fail its check.
			generation++;
			active = true;
			callback.onRetry(generation);
		}
	}

	public final void addBackoff(BackoffEntry entry) {
		backoff.add(entry);
		if (!active) {
			begin();
		}
	}

	public final boolean isCurrent(Integer generation) {
		return active && generation.intValue() == this.generation;
	}

	public final void cancel() {
		active = false;
	}

	public final void removeBackoff(BackoffEntry entry) {
		backoff.remove(entry);
		if (backoff.entries.isEmpty()) {
			active = false;
		}
	}

	public final void scheduleRetry(Integer generation) {
		if (isCurrent(generation)) {
			int retryDelay = backoff.entries.isEmpty() ? baseDelay : backoff.nextDelay();
			if (retryDelay > 0) {
				handler.postDelayed(new RetryTask(this, generation.intValue()), retryDelay);
			} else {
				active = false;
			}
		}
	}
}
