/*
 * Mutable holder; PaymentRequestBuilder sends userId as the request's userid.
 */
package com.cyridor.devicetracker.datatypes;

/**
 * The paying user, as the payment requests name them.
 */
public class Customer {
	public long userId;
	public String country;
}
