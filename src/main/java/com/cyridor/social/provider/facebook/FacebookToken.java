/*
 * Immutable pair of an access token and its expiry. Comparing getExpiration with
 * System.currentTimeMillis tells whether it has lapsed.
 */
package com.cyridor.social.provider.facebook;

/**
 * A Facebook access token and when it expires, in milliseconds since the epoch.
 */
final class FacebookToken {
	private final String token;
	private final long expiration;

	FacebookToken(String token, long expiration) {
		this.token = token;
		this.expiration = expiration;
	}

	final String getToken() {
		return token;
	}

	final long getExpiration() {
		return expiration;
	}
}
