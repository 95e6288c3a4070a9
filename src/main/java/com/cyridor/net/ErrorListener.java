/*
 * Receives error flags one at a time from the error notifier.
 */
package com.cyridor.net;

public interface ErrorListener {
	/**
	 * Called with a single error flag: 2 no login, 4 no permission or 16.
	 */
	public void onError(int errorCode);
}
