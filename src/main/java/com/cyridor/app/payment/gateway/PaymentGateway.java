/*
 * Common contract for the card gateways: init readies one with its key before tokens are
 * requested, and each reports its brands in the form CardBrand.detect takes.
 */
package com.cyridor.app.payment.gateway;

import com.cyridor.app.payment.card.CardBrand;
import com.cyridor.common.cardpay.IdCard;
import com.cyridor.devicetracker.datatypes.Customer;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * A card payment service: init with its key, then requestToken turns a card into the request
 * JSON for the server.
 */
public interface PaymentGateway {
	public HashSet<CardBrand> getSupportedBrands();

	/**
	 * The outcome comes only through callback, never as a return value.
	 */
	public void requestToken(Customer customer, int companyId, String name, String cardnumber, String expirationdate, String cvv, ArrayList<IdCard> cards, PaymentResultCallback callback);

	public void init(String key, InitCallback callback);
}
