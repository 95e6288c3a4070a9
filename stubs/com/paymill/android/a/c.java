/*
 * Stand-in for the Paymill card-token SDK (not served by any registry): the listener of init.
 */
package com.paymill.android.a;

import com.paymill.android.service.PMError;

public interface c {
	/** Init succeeded. */
	void a();

	/** Init failed. */
	void a(PMError error);
}
