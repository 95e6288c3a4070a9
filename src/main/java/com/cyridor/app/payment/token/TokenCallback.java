/*
 * Receiver for a TokenRequestTask outcome: a token, or a bare failure.
 */
package com.cyridor.app.payment.token;

import com.b.t;

public abstract class TokenCallback
{
	public abstract void onSuccess(t token);

	public abstract void onFailure();
}
