package com.cyridor.net;

import android.content.Context;
import android.widget.Toast;

import com.cyridor.devicetracker.datatypes.BitFlags;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Added flags are passed to listeners. Removed flags may show a toast, each limited to once per 15
 * seconds.
 */
public final class ErrorNotifier implements StatusListener {
	Context context;
	HashMap<Integer, ToastEntry> toasts;
	ArrayList<ErrorListener> listeners;

	public ErrorNotifier(Context context, ResourceStrings resourcestrings) {
		listeners = new ArrayList<ErrorListener>();
		toasts = new HashMap<Integer, ToastEntry>();
		this.context = context;
		// Keys are single flag bits. 32768 is the network error toast and 16384 the malformed
		// reply toast.
		toasts.put(Integer.valueOf(2), new ToastEntry(this, Toast.makeText(this.context, resourcestrings.getString(ErrorCode.nologin), Toast.LENGTH_SHORT)));
		toasts.put(Integer.valueOf(4), new ToastEntry(this, Toast.makeText(this.context, resourcestrings.getString(ErrorCode.nopermission), Toast.LENGTH_SHORT)));
		toasts.put(Integer.valueOf(32768), new ToastEntry(this, Toast.makeText(this.context, resourcestrings.getString(ErrorCode.networkerror), Toast.LENGTH_SHORT)));
		toasts.put(Integer.valueOf(16384), new ToastEntry(this, Toast.makeText(this.context, "malformed reply", Toast.LENGTH_SHORT)));
	}

	private void showToastIfDue(int errorcode) {
		ToastEntry toastentry = toasts.get(Integer.valueOf(errorcode));
		if (toastentry != null) {
			long delay = System.currentTimeMillis();
			// The interval is measured per toast, not shared. lastShownMillis starts at 0, so the
			// first call always shows.
			if (delay - toastentry.lastShownMillis > 15000L) {
				toastentry.toast.show();
				toastentry.lastShownMillis = delay;
			}
		}
	}

	private void notifyListeners(int errorcode) {
		Iterator<ErrorListener> iterator = listeners.iterator();
		while (iterator.hasNext()) {
			ErrorListener errorlistener = iterator.next();
			errorlistener.onError(errorcode);
		}
	}

	@Override
	public final void onFlagsAdded(int flags) {
		// Only the low 16 bits carry error codes; higher bits are dropped.
		int errorcode = flags & 65535;
		if (BitFlags.hasFlag(errorcode, 2)) {
			notifyListeners(2);
		}
		if (BitFlags.hasFlag(errorcode, 16)) {
			notifyListeners(16);
		}
		if (BitFlags.hasFlag(errorcode, 4)) {
			notifyListeners(4);
		}
	}

	public final void addListener(ErrorListener errorlistener) {
		// A duplicate registration is ignored, so a listener hears each code once.
		if (!listeners.contains(errorlistener)) {
			listeners.add(errorlistener);
		}
	}

	@Override
	public final void onFlagsRemoved(int flags) {
		int errorcode = 65535 & flags;
		if (BitFlags.hasFlag(errorcode, 2)) {
			// Masking leaves the single bit, which matches the toast map key.
			showToastIfDue(errorcode & 2);
		}
		// Flag 16 reaches listeners on removal as well as on addition.
		if (BitFlags.hasFlag(errorcode, 16)) {
			notifyListeners(16);
		}
		if (BitFlags.hasFlag(errorcode, 4)) {
			showToastIfDue(errorcode & 4);
		}
		// When both are set, malformed reply wins and no network error toast is shown.
		if (BitFlags.hasFlag(errorcode, 16384)) {
			showToastIfDue(errorcode & 16384);
		} else if (BitFlags.hasFlag(errorcode, 32768)) {
			showToastIfDue(errorcode & 32768);
		}
	}
}
