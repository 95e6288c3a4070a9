/*
 * Checks a retry scheduler that posts to the main looper, whose clock Robolectric holds still
 * until runFor moves it. The callback appends each generation it gets to tries, so every test
 * reads the order and timing of retries from that list. Each begin is expected to fire a new
 * generation at once, and a retry for a cancelled or older generation to fire nothing.
 */
package com.cyridor.retry;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RetrySchedulerTest {
	final List<Integer> tries = new ArrayList<Integer>();
	final RetryScheduler scheduler = new RetryScheduler(new Handler(Looper.getMainLooper()), 1000, new RetryCallback() {

		@Override
		public void onRetry(int generation) {
			tries.add(generation);
		}
	});

	private void runFor(int millis) {
		// idleFor moves the clock and runs every task due by then, so a task posted 1000 ms ahead
		// stays pending after runFor(999) and runs on the following runFor(1).
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	@Test
	public void retriesAfterTheBaseDelayOrTheLongestBackoff() {
		scheduler.begin();
		assertEquals(List.of(1), tries);
		scheduler.scheduleRetry(1);
		runFor(999);
		assertEquals(1, tries.size());
		runFor(1);
		assertEquals(List.of(1, 1), tries);

		BackoffEntry shortWait = new BackoffEntry(3000);
		BackoffEntry longWait = new BackoffEntry(5000);
		scheduler.addBackoff(shortWait);
		scheduler.addBackoff(longWait);
		scheduler.scheduleRetry(1);
		// With backoffs of 3000 and 5000 ms, the wait is the longer 5000: nothing has fired at
		// 4999 ms, and the retry fires at 5000.
		runFor(4999);
		assertEquals(2, tries.size());
		runFor(1);
		assertEquals(3, tries.size());

		scheduler.removeBackoff(longWait);
		scheduler.scheduleRetry(1);
		runFor(3000);
		assertEquals(4, tries.size());
	}

	@Test
	public void staleOrCancelledTasksDoNothing() {
		scheduler.begin();
		scheduler.scheduleRetry(1);
		scheduler.cancel();
		runFor(2000);
		assertEquals(List.of(1), tries);

		scheduler.begin();
		scheduler.scheduleRetry(2);
		scheduler.cancel();
		scheduler.begin();
		// This begin fires generation 3, so the retry still pending for generation 2 is outdated
		// and must add nothing.
		runFor(2000);
		assertEquals(List.of(1, 2, 3), tries);

		scheduler.scheduleRetry(2);
		runFor(2000);
		assertEquals(3, tries.size());
	}

	@Test
	public void backoffStartsAndEndsTheCycle() {
		BackoffEntry entry = new BackoffEntry(500);
		scheduler.addBackoff(entry);
		assertEquals(List.of(1), tries);
		// Removing the only backoff is expected to end the cycle, so the retry below must not
		// fire.
		scheduler.removeBackoff(entry);
		scheduler.scheduleRetry(1);
		runFor(2000);
		assertEquals(1, tries.size());

		scheduler.addBackoff(new BackoffEntry(0));
		scheduler.scheduleRetry(2);
		runFor(2000);
		assertEquals(List.of(1, 2), tries);
		scheduler.addBackoff(new BackoffEntry(500));
		assertEquals(List.of(1, 2, 3), tries);
	}
}
