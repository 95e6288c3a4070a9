/*
 * Packs the customer's id, processor number, company and token into the flat JSON the server gets.
 */
package com.cyridor.app.payment.gateway;

import com.cyridor.devicetracker.datatypes.Customer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The server's payment request for a token that a gateway's service made.
 */
public final class PaymentRequestBuilder {

	/**
	 * A null token leaves the token key out, because JSONObject.put with a null value removes the
	 * key.
	 */
	public static JSONObject build(Customer customer, String token, int processor, int companyId) throws JSONException {
		JSONObject request = new JSONObject();
		request.put("userid", customer.userId);
		request.put("processor", processor);
		request.put("company_id", companyId);
		request.put("token", token);
		return request;
	}
}
