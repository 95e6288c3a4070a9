/*
 * One outcome of createToken: a token, or the exception raised instead.
 */
package com.cyridor.app.payment.token;

import com.b.t;

final class TokenResult
{
	public final Exception error;
	public final t token;

	TokenResult(t token, Exception error)
	{
		this.error = error;
		this.token = token;
	}
}
