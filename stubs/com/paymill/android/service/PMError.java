/*
 * Stand-in for the Paymill card-token SDK (not served by any registry): an error. This stand-in
 * talks to no server, so its HTTP status is 0.
 */
package com.paymill.android.service;

public final class PMError {
	private final int httpStatus;
	private final String bridgeError;

	PMError(int httpStatus, String bridgeError) {
		this.httpStatus = httpStatus;
		this.bridgeError = bridgeError;
	}

	public final int a() {
		return httpStatus;
	}

	public final String b() {
		return bridgeError;
	}
}
