/*
 * Tells the caller of PaymentGateway.init whether the gateway became ready.
 */
package com.cyridor.app.payment.gateway;

public interface InitCallback {
	public void onInitialized(PaymentGateway gateway);

	public void onFailure();
}
