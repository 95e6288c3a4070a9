/*
 * Gets the built server request from requestToken, or a failure without details.
 */
package com.cyridor.app.payment.gateway;

import org.json.JSONObject;

public interface PaymentResultCallback {
	public void onSuccess(JSONObject request);

	public void onFailure();
}
