/*
 * A delayed task that calls onRetry only if its generation is still the scheduler's active one.
 */
package com.cyridor.retry;

final class RetryTask implements Runnable {
	final RetryScheduler scheduler;
	final int generation;

	RetryTask(RetryScheduler scheduler, int generation) {
		this.scheduler = scheduler;
		this.generation = generation;
	}

	@Override
	public final void run() {
		if ((scheduler.active) && (generation == scheduler.generation)) {
			scheduler.callback.onRetry(generation);
		}
	}
}
