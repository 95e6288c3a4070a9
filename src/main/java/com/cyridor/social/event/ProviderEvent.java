package com.cyridor.social.event;

/**
 * Various event possibilities that the OAuthProviders will send to their
 * listeners.
 * 
 * 
 */
public enum ProviderEvent {
	/**
	 * Send this event when there is a login/logout.
	 */
	SESSION_STATE_CHANGED,
	/**
	 * Send this event when data about the user has been received.
	 */
	RECEIVED_USER_DATA,
	/**
	 * Send this event when starting posts.
	 */
	BEGAN_POST,
	/**
	 * Send this event when finished posts with no errors.
	 */
	SUCCESSFUL_POST,
	/**
	 * Send this event when finished posts with errors.
	 */
	FAILED_POST
}
