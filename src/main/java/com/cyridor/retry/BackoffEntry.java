/*
 * Marks one request as wanting to back off; BackoffQueue uses the largest delay among the entries
 * it holds.
 */
package com.cyridor.retry;

/**
 * One request to wait longer between tries, for as long as it is in the scheduler.
 */
public final class BackoffEntry {
	final int delay;

	/**
	 * delay is the wait in milliseconds; zero or less ends the cycle.
	 */
	public BackoffEntry(int delay) {
		this.delay = delay;
	}
}
