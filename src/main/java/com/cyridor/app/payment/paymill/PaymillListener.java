/*
 * Receives the library's two outcomes for the pending request of its PaymillGateway. The PMError
 * variant logs both error codes and reports failure, and the String variant wraps the token with
 * PaymentRequestBuilder using processor 1. Both do nothing when no request is pending, and both
 * clear the gateway's three pending fields so a new request can start.
 */
package com.cyridor.app.payment.paymill;

import android.util.Log;

import com.paymill.android.service.PMError;
import com.cyridor.app.payment.gateway.PaymentRequestBuilder;

import org.json.JSONException;
import org.json.JSONObject;

final class PaymillListener implements com.paymill.android.a.b
{
	final PaymillGateway owner;

	PaymillListener(PaymillGateway owner)
	{
		this.owner = owner;
	}

	@Override
	public final void a(PMError e)
	{
		if (owner.pendingCallback != null)
		{
			Log.d("Paymill", "http: " + e.a() + " bridge: " + e.b());

			owner.pendingCallback.onFailure();
			owner.pendingCallback = null;
			owner.pendingCustomer = null;
			owner.pendingCompanyId = 0;
		}
	}

	@Override
	public final void a(String tokenString)
	{
		if (owner.pendingCallback != null)
		{
			try
			{
				JSONObject token = PaymentRequestBuilder.build(owner.pendingCustomer, tokenString, 1, owner.pendingCompanyId);
				owner.pendingCallback.onSuccess(token);
			}
			catch (JSONException e)
			{
				owner.pendingCallback.onFailure();
			}
			finally
			{
				// Runs whether build succeeded or threw, so the gateway is always freed for
				// another request.
				owner.pendingCallback = null;
				owner.pendingCustomer = null;
				owner.pendingCompanyId = 0;
			}
		}
	}
}
