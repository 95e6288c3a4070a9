/*
 * Relays how the gateway's initialization ended to the InitCallback its owning PaymillGateway
 * holds.
 */
package com.cyridor.app.payment.paymill;

import com.paymill.android.a.c;
import com.paymill.android.service.PMError;

/**
 * Tells the kept initCallback of its PaymillGateway how the library's init ended.
 */
final class GatewayListener implements c {
	final PaymillGateway owner;

	GatewayListener(PaymillGateway owner) {
		this.owner = owner;
	}

	@Override
	public final void a() {
		// initCallback is read when this call arrives, not when the listener was made.
		owner.initCallback.onInitialized(owner);
	}

	@Override
	public final void a(PMError e) {
		// The PMError is dropped; callers learn only that init failed.
		owner.initCallback.onFailure();
	}
}
