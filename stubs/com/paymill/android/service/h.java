/*
 * Stand-in for the Paymill card-token SDK (not served by any registry): the environment.
 */
package com.paymill.android.service;

public enum h {
	TEST
}
