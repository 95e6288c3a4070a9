/*
 * Adapts a TokenCallback result into the app's PaymentResultCallback. On success it builds a
 * payment request from the stored customer and company id, the token's a() value and processor 7.
 * Failures pass straight through.
 */
package com.cyridor.app.payment.token;

import com.b.t;
import com.cyridor.app.payment.gateway.PaymentRequestBuilder;
import com.cyridor.app.payment.gateway.PaymentResultCallback;
import com.cyridor.devicetracker.datatypes.Customer;

import org.json.JSONObject;

final class TokenRequestCallback extends TokenCallback
{
	final AsyncTokenGateway owner;
	private final PaymentResultCallback callback;
	private final Customer customer;
	private final int companyId;

	TokenRequestCallback(AsyncTokenGateway owner, PaymentResultCallback callback, Customer customer, int companyId)
	{
		this.owner = owner;
		this.callback = callback;
		this.customer = customer;
		this.companyId = companyId;
	}

	@Override
	public final void onFailure()
	{
		callback.onFailure();
	}

	@Override
	public final void onSuccess(t token)
	{
		try
		{
			JSONObject request = PaymentRequestBuilder.build(customer, token.a(), 7, companyId);
			callback.onSuccess(request);
		}
		catch (Exception e)
		{
			callback.onFailure();
		}
	}
}
