/*
 * Pairs a prebuilt toast with its last show time, where 0 means never shown.
 */
package com.cyridor.net;

import android.widget.Toast;

final class ToastEntry {
	long lastShownMillis;
	Toast toast;
	final ErrorNotifier owner;

	public ToastEntry(ErrorNotifier owner, Toast toast) {
		this.owner = owner;
		lastShownMillis = 0L;
		this.toast = toast;
	}
}
