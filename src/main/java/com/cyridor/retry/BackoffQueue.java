package com.cyridor.retry;

import java.util.ArrayList;

/**
 * remove drops this very entry, since BackoffEntry keeps Object's equals.
 */
final class BackoffQueue {
	final ArrayList<BackoffEntry> entries = new ArrayList<BackoffEntry>();

	final void add(BackoffEntry entry) {
		entries.add(entry);
	}

	final void remove(BackoffEntry entry) {
		entries.remove(entry);
	}

	/**
	 * The longest wait that an entry asks for.
	 */
	final int nextDelay() {
		// Starting at 0 gives 0 for an empty queue; entries at or below 0 never lower the result.
		// For example, delays 500 and 2000 give 2000.
		int delay = 0;
		for (BackoffEntry entry : entries) {
			delay = Math.max(delay, entry.delay);
		}
		return delay;
	}
}
