package com.cyridor.social.event;

/**
 * Used to register listeners to various kinds of events within social network
 * providers.
 * 
 */
public interface ProviderListener {
	
	/**
	 * Method delegated to a provider must fire when the event is called. The
	 * activity that this method is being called from can set the event as
	 * necessary.
	 * 
	 * @param event
	 *            event being sent from the provider
	 */
	public void onProviderEvent(final ProviderEvent event);
	
}
