/*
 * Card tokenization through an external library reached via its static class e. init registers the
 * context, environment and API key with e and attaches the two listeners. requestToken splits the
 * expiry, builds the library's card object and starts a request. Only one request may be pending
 * at a time, because requestToken stores the callback, customer and company id in package-visible
 * fields. PaymillListener, registered as errorListener, reads those fields in its callbacks and
 * clears them.
 */
package com.cyridor.app.payment.paymill;

import android.content.Context;

import com.paymill.android.a.c;
import com.paymill.android.service.ay;
import com.paymill.android.service.e;
import com.paymill.android.service.h;
import com.paymill.android.service.o;
import com.cyridor.app.base.CyriDorAppBase;
import com.cyridor.app.settings.AppSettings;
import com.cyridor.app.payment.gateway.InitCallback;
import com.cyridor.app.payment.gateway.PaymentGateway;
import com.cyridor.app.payment.gateway.PaymentResultCallback;
import com.cyridor.app.payment.card.CardBrand;
import com.cyridor.common.cardpay.IdCard;
import com.cyridor.devicetracker.datatypes.Customer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;

public final class PaymillGateway implements PaymentGateway
{
	/**
	 * Static, so every instance passes the same value to e.a in both init and requestToken.
	 */
	private static h environment = h.TEST;

	Context context;
	AppSettings settings;

	private String apiKey;

	HashSet<CardBrand> supportedBrands = new HashSet<CardBrand>();

	InitCallback initCallback;
	/**
	 * Non-null while a token request is outstanding, and PaymillListener resets these three fields
	 * together.
	 */
	PaymentResultCallback pendingCallback = null;
	Customer pendingCustomer = null;
	int pendingCompanyId = 0;

	com.paymill.android.a.b errorListener;
	c gatewayListener;

	public PaymillGateway(CyriDorAppBase tcApp)
	{
		context = tcApp;
		settings = tcApp.getAppSettings();

		// Both listeners hold this gateway so their callbacks can reach its pending fields.
		gatewayListener = new GatewayListener(this);
		errorListener = new PaymillListener(this);
	}

	@Override
	public final HashSet<CardBrand> getSupportedBrands()
	{
		return supportedBrands;
	}

	@Override
	public final void requestToken(Customer customer, int companyId, String name, String cardnumber, String expirationdate, String cvv, ArrayList<IdCard> cards, PaymentResultCallback callback)
	{
		try
		{
			// If e.c() returns false, the request fails through the catch below without touching
			// the pending state.
			if (!e.c())
			{
				throw new Exception("Gateway not initialized");
			}
			// expirationdate is MM/YY; the year gets the current century prefixed
			Calendar calendar = Calendar.getInstance();
			// For example, a current year starting with "20" and "07/27" give expYear "2027" and
			// expMonth "07". A string shorter than five characters throws
			// StringIndexOutOfBoundsException, which ends in onFailure.
			String expYear = Integer.toString(calendar.get(Calendar.YEAR)).substring(0, 2) + expirationdate.substring(3, 5);
			String expMonth = expirationdate.substring(0, 2);

			o creditCard = new o(name, cardnumber, expMonth, expYear, cvv);

			ay transactionCurrency = new ay("EUR");

			// A second request while one is pending fails at once, and the first request's
			// callback stays in place.
			if (pendingCallback != null)
			{
				throw new Exception("Token generate already in progress");
			}
			else
			{
				pendingCallback = callback;
				pendingCustomer = customer;
				pendingCompanyId = companyId;

				// The pending fields are set before this call so that the listener's callbacks
				// find them.
				e.a(context, creditCard, transactionCurrency, environment, apiKey);

			}
		}
		catch (Exception ex)
		{
			callback.onFailure();
		}
	}

	@Override
	public final void init(String apiKey, InitCallback callback)
	{
		// When e.c() returns true, a repeated init succeeds only with the key stored by the
		// earlier call.
		if (!e.c())
		{
			if (context != null)
			{
				this.apiKey = apiKey;

				initCallback = callback;
				// On this path the callback is only stored in initCallback and is not invoked
				// here.
				e.a(context, environment, apiKey);
				e.a(gatewayListener);

				e.a(errorListener);

				supportedBrands.add(CardBrand.Visa);
				supportedBrands.add(CardBrand.MasterCard);
				supportedBrands.add(CardBrand.AmericanExpress);
				supportedBrands.add(CardBrand.Discover);
				supportedBrands.add(CardBrand.JCB);
				supportedBrands.add(CardBrand.DinersClub);
			}
			else
			{
				callback.onFailure();
			}
		}
		else
		{
			if (apiKey.equals(this.apiKey)) callback.onInitialized(this);
			else callback.onFailure();
		}
	}
}
