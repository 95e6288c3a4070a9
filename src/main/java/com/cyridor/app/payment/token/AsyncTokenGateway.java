/*
 * Tokenizes cards off the UI thread. requestToken packs the card fields into a {"card": {...}}
 * JSON object and runs a TokenRequestTask with it. The task's result goes through a
 * TokenRequestCallback, which wraps the token into a payment request for the caller's callback.
 * init passes the key to e.a and accepts only Visa and MasterCard.
 */
package com.cyridor.app.payment.token;

import android.content.Context;

import com.b.e;
import com.cyridor.app.base.CyriDorAppBase;
import com.cyridor.app.payment.gateway.InitCallback;
import com.cyridor.app.payment.gateway.PaymentGateway;
import com.cyridor.app.payment.gateway.PaymentResultCallback;
import com.cyridor.app.payment.card.CardBrand;
import com.cyridor.common.cardpay.IdCard;
import com.cyridor.devicetracker.datatypes.Customer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;

import org.json.JSONObject;

public final class AsyncTokenGateway implements PaymentGateway
{
	Context context;
	HashSet<CardBrand> supportedBrands = new HashSet<CardBrand>();

	public AsyncTokenGateway(CyriDorAppBase tcApp)
	{
		context = tcApp;
	}

	@Override
	public final HashSet<CardBrand> getSupportedBrands()
	{
		return supportedBrands;
	}

	@Override
	public final void requestToken(Customer customer, int companyId, String name, String cardnumber, String expirationdate, String cvv, ArrayList<IdCard> cards, PaymentResultCallback callback)
	{
		String expYear = "";
		String expMonth = "";

		// expirationdate is MM/YY; the year gets the current century prefixed
		if ((expirationdate != null) && (expirationdate.length() == 5))
		{
			Calendar calendar = Calendar.getInstance();
			expYear = Integer.toString(calendar.get(Calendar.YEAR)).substring(0, 2) + expirationdate.substring(3, 5);
			expMonth = expirationdate.substring(0, 2);
		}

		JSONObject card = new JSONObject();
		JSONObject cardInfo = new JSONObject();
		try
		{

			card.put("name", name);
			card.put("number", cardnumber);
			card.put("exp_month", expMonth);
			card.put("exp_year", expYear);
			card.put("cvc", cvv);

			cardInfo.put("card", card);

		}
		catch (Exception ex)
		{
		}

		// Customer and company id are captured per request, so concurrent requests share no state
		// in this gateway.
		TokenRequestCallback cb = new TokenRequestCallback(this, callback, customer, companyId);
		TokenRequestTask task = new TokenRequestTask(this, cardInfo, cb);

		// execute returns immediately, and AsyncTask delivers the result to the callback later on
		// the UI thread.
		task.execute();
	}

	@Override
	public final void init(String publicKey, InitCallback callback)
	{
		try
		{
			// If e.a throws, no brands are added and the caller gets onFailure.
			e.a(publicKey);
			supportedBrands.add(CardBrand.Visa);
			supportedBrands.add(CardBrand.MasterCard);
			callback.onInitialized(this);
		}
		catch (Exception ex)
		{
			callback.onFailure();
		}
	}

}
