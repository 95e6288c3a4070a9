/*
 * CyriDorAppBase hands its ErrorNotifier to ServerService as this listener.
 */
package com.cyridor.net;

/**
 * Hears the error flags a request raised, and those its callback hands back as handled.
 */
public interface StatusListener {
	public void onFlagsAdded(int flags);

	public void onFlagsRemoved(int flags);
}
