/*
 * Stand-in for the Paymill card-token SDK (not served by any registry): the card of a token
 * request.
 */
package com.paymill.android.service;

public final class o {
	final String name;
	final String number;
	final String expMonth;
	final String expYear;
	final String cvv;

	public o(String name, String number, String expMonth, String expYear, String cvv) {
		this.name = name;
		this.number = number;
		this.expMonth = expMonth;
		this.expYear = expYear;
		this.cvv = cvv;
	}
}
