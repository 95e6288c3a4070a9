/*
 * Drives the application's single ErrorNotifier with flag sets. Added flags must reach the
 * registered listeners, and removed flags must become toasts throttled per message.
 */
package com.cyridor.net;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.cyridor.app.base.CyriDorAppBase;
import com.cyridor.tappxxi.app.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ErrorNotifierTest {
	final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Taken from the started application, so this is the same instance the server service reports
	 * to.
	 */
	final ErrorNotifier notifier = ((CyriDorAppBase) app).getErrorNotifier();

	@Test
	public void addedFlagsReachEachListenerOnce() {
		final List<Integer> heard = new ArrayList<Integer>();
		ErrorListener listener = new ErrorListener() {

			@Override
			public void onError(int errorCode) {
				heard.add(errorCode);
			}
		};
		notifier.addListener(listener);
		// Registering the same listener twice must still give one call per flag.
		notifier.addListener(listener);
		// Of these five bits only 2, 16 and 4 must reach the listener, each as its own call and in
		// that order.
		notifier.onFlagsAdded(0x10000 | 32768 | 16 | 4 | 2);
		assertEquals(List.of(2, 16, 4), heard);
	}

	@Test
	public void removedFlagsShowEachToastAtMostOncePer15Seconds() {
		notifier.onFlagsRemoved(2 | 4);
		assertEquals(2, ShadowToast.shownToastCount());
		assertEquals(app.getString(R.string.nopermission), ShadowToast.getTextOfLatestToast());
		// A repeat of flag 2 inside the 15-second window must show no new toast.
		notifier.onFlagsRemoved(2);
		assertEquals(2, ShadowToast.shownToastCount());

		// The count goes 2, 3, 4. With 16384 present, only "malformed reply" appears; 32768 alone
		// then brings the network error message.
		notifier.onFlagsRemoved(16384 | 32768);
		assertEquals("malformed reply", ShadowToast.getTextOfLatestToast());
		notifier.onFlagsRemoved(32768);
		assertEquals(app.getString(R.string.networkerror), ShadowToast.getTextOfLatestToast());
		assertEquals(4, ShadowToast.shownToastCount());
	}
}
