/*
 * Turns network status bits into user-facing reactions. onFlagsAdded masks the value to its low 16
 * bits and forwards bits 2, 16 and 4 to every registered ErrorListener. onFlagsRemoved forwards
 * bit 16 the same way, but shows toasts for bits 2 and 4, and for either 16384 or 32768. The
 * toasts are built once in the constructor and keyed by code. Each ToastEntry remembers when its
 * toast was last shown, so a given toast appears at most once per 15 seconds.
 */
package com.cyridor.net;

import android.content.Context;
import android.widget.Toast;

import com.cyridor.devicetracker.datatypes.BitFlags;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public final class ErrorNotifier implements StatusListener {
	Context context;
	HashMap<Integer, ToastEntry> toasts;
	ArrayList<ErrorListener> listeners;

	public ErrorNotifier(Context context, ResourceStrings resourceStrings) {
		listeners = new ArrayList<ErrorListener>();
		toasts = new HashMap<Integer, ToastEntry>();
		this.context = context;
		toasts.put(2, new ToastEntry(this, Toast.makeText(this.context, resourceStrings.getString(ErrorCode.nologin), Toast.LENGTH_SHORT)));
		toasts.put(4, new ToastEntry(this, Toast.makeText(this.context, resourceStrings.getString(ErrorCode.nopermission), Toast.LENGTH_SHORT)));
		toasts.put(32768, new ToastEntry(this, Toast.makeText(this.context, resourceStrings.getString(ErrorCode.networkerror), Toast.LENGTH_SHORT)));
		toasts.put(16384, new ToastEntry(this, Toast.makeText(this.context, "malformed reply", Toast.LENGTH_SHORT)));
	}

	/**
	 * Codes with no entry are ignored. The first call always shows, because lastShownMillis starts
	 * at 0. Example: shown at 100000, a call at 110000 is skipped (10000 ≤ 15000), while one at
	 * 115001 shows again.
	 */
	private void showToastIfDue(int errorCode) {
		ToastEntry entry = toasts.get(errorCode);
		if (entry != null) {
			long now = System.currentTimeMillis();
			if (now - entry.lastShownMillis > 15000L) {
				entry.toast.show();
				entry.lastShownMillis = now;
			}
		}
	}

	/**
	 * Listeners run in registration order on the calling thread. Adding a listener from inside
	 * onError would make the ArrayList iterator throw ConcurrentModificationException.
	 */
	private void notifyListeners(int errorCode) {
		Iterator<ErrorListener> iterator = listeners.iterator();
		while (iterator.hasNext()) {
			ErrorListener listener = iterator.next();
			listener.onError(errorCode);
		}
	}

	@Override
	public final void onFlagsAdded(int flags) {
		int errorCode = flags & 65535;
		if (BitFlags.hasFlag(errorCode, 2)) {
			notifyListeners(2);
		}
		if (BitFlags.hasFlag(errorCode, 16)) {
			notifyListeners(16);
		}
		if (BitFlags.hasFlag(errorCode, 4)) {
			notifyListeners(4);
		}
	}

	/**
	 * contains uses equals, so registering an equal listener twice has no effect.
	 */
	public final void addListener(ErrorListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	@Override
	public final void onFlagsRemoved(int flags) {
		int errorCode = 65535 & flags;
		if (BitFlags.hasFlag(errorCode, 2)) {
			// The masked value is either 0 or exactly 2, so the lookup hits the toast stored under
			// key 2.
			showToastIfDue(errorCode & 2);
		}
		if (BitFlags.hasFlag(errorCode, 16)) {
			notifyListeners(16);
		}
		if (BitFlags.hasFlag(errorCode, 4)) {
			showToastIfDue(errorCode & 4);
		}
		// When both bits are present, only the 16384 toast is shown.
		if (BitFlags.hasFlag(errorCode, 16384)) {
			showToastIfDue(errorCode & 16384);
		} else if (BitFlags.hasFlag(errorCode, 32768)) {
			showToastIfDue(errorCode & 32768);
		}
	}
}
