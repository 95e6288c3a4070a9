/*
 * Stand-in for the Paymill card-token SDK (not served by any registry): a transaction currency.
 */
package com.paymill.android.service;

public final class ay {
	final String currency;

	public ay(String currency) {
		this.currency = currency;
	}
}
