/*
 * Implemented by the work the scheduler repeats; each call is one try.
 */
package com.cyridor.retry;

public interface RetryCallback {
	/**
	 * Makes one try; generation is what RetryScheduler.scheduleRetry takes for the next one.
	 */
	public void onRetry(int generation);
}
