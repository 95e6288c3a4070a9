/*
 * Builds a card-payment token locally rather than calling a remote tokenizer. init stores the key,
 * creates a CardEncryptor from it and fills the supported brand set. requestToken then encrypts
 * the card number and CVV with that encryptor and nests them in a JSON token passed to the
 * callback. init must run before requestToken, since the encryptor stays null and the brand set
 * stays empty until then.
 */
package com.cyridor.app.payment.encryption;

import android.content.Context;

import com.cyridor.app.base.CyriDorAppBase;
import com.cyridor.app.settings.AppSettings;
import com.cyridor.app.payment.gateway.InitCallback;
import com.cyridor.app.payment.gateway.PaymentGateway;
import com.cyridor.app.payment.gateway.PaymentResultCallback;
import com.cyridor.app.payment.card.CardBrand;
import com.cyridor.common.cardpay.IdCard;
import com.cyridor.devicetracker.datatypes.Customer;

import java.util.ArrayList;
import java.util.HashSet;

import org.json.JSONException;
import org.json.JSONObject;

public final class EncryptedCardGateway implements PaymentGateway
{
	Context context;
	AppSettings settings;

	private CardEncryptor encryptor;
	private String publicKey = "pubkey";
	private String mode = "";

	/**
	 * Empty until init runs, and the same set object is handed to callers by getSupportedBrands.
	 */
	HashSet<CardBrand> supportedBrands = new HashSet<CardBrand>();

	public EncryptedCardGateway(CyriDorAppBase tcApp)
	{
		context = tcApp;
		settings = tcApp.getAppSettings();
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
			// Only the card number and CVV are encrypted, while the expiration date and cardholder
			// name go into the token as given.
			String cnum = "eCrypted:" + encryptor.encrypt(cardnumber);
			String cvc = "eCrypted:" + encryptor.encrypt(cvv);
			// Detection uses the brand set filled by init.
			String brand = CardBrand.detect(cardnumber, supportedBrands).name();

			JSONObject cardToken = new JSONObject();
			JSONObject token = new JSONObject();
			token.put("userid", customer.userId);
			token.put("processor", 2);
			token.put("brand", brand);
			token.put("company_id", companyId);
			cardToken.put("country", customer.country);
			cardToken.put("cardnumber", cnum);
			cardToken.put("expirationdate", expirationdate);
			cardToken.put("cvv", cvc);
			cardToken.put("cardholder", name);
			// The card details sit in a nested "token" object beside the user id, processor 2,
			// brand and company id.
			token.put("token", cardToken);
			callback.onSuccess(token);
		}
		catch (JSONException e)
		{
			// Only a JSONException is turned into onFailure, and other unchecked exceptions reach
			// the caller of requestToken.
			callback.onFailure();
		}
	}

	@Override
	public final void init(String publicKey, InitCallback callback)
	{
		this.publicKey = publicKey;
		this.mode = "false";
		this.encryptor = new CardEncryptor(this.publicKey);

		// Repeated init calls add the same brands again, which the HashSet ignores.
		supportedBrands.add(CardBrand.Visa);
		supportedBrands.add(CardBrand.MasterCard);
		supportedBrands.add(CardBrand.AmericanExpress);
		supportedBrands.add(CardBrand.Discover);
		supportedBrands.add(CardBrand.JCB);
		supportedBrands.add(CardBrand.DinersClub);

		callback.onInitialized(this);
	}
}
