/*
 * Stand-in for the Paymill card-token SDK (not served by any registry): the listener of token
 * requests.
 */
package com.paymill.android.a;

import com.paymill.android.service.PMError;

public interface b {
	/** The request failed. */
	void a(PMError error);

	/** The request gave this token. */
	void a(String token);
}
