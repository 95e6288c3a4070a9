/*
 * Stand-in for the Paymill card-token SDK, whose service is not rebuilt here (no registry serves
 * the SDK). Init takes any non-empty key; a token request checks the card (Luhn, expiry, CVV) and
 * makes the token from the card itself. Results reach the listeners after the call has returned,
 * on the main looper, as the service's replies would.
 */
package com.paymill.android.service;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.paymill.android.a.b;
import com.paymill.android.a.c;

import java.util.ArrayList;

public final class e {
	private static boolean initialized;
	private static final ArrayList<c> initListeners = new ArrayList<c>();
	private static final ArrayList<b> tokenListeners = new ArrayList<b>();

	/** Whether init succeeded. */
	public static boolean c() {
		return initialized;
	}

	/** Init with the public key. */
	public static void a(Context context, h environment, String publicKey) {
		final boolean success = publicKey != null && publicKey.length() > 0;
		initialized = success;
		new Handler(Looper.getMainLooper()).post(new Runnable() {

			@Override
			public void run() {
				for (c listener : new ArrayList<c>(initListeners)) {
					if (success) listener.a();
					else listener.a(new PMError(0, "public key missing"));
				}
			}
		});
	}

	public static void a(c listener) {
		if (!initListeners.contains(listener)) initListeners.add(listener);
	}

	public static void a(b listener) {
		if (!tokenListeners.contains(listener)) tokenListeners.add(listener);
	}

	/** Requests a token for the card. */
	public static void a(Context context, o card, ay currency, h environment, String publicKey) {
		final String refusal = refusal(card);
		final String token = "tok_" + Integer.toHexString((card.number + card.expMonth + card.expYear + card.cvv + publicKey).hashCode());
		new Handler(Looper.getMainLooper()).post(new Runnable() {

			@Override
			public void run() {
				for (b listener : new ArrayList<b>(tokenListeners)) {
					if (refusal != null) listener.a(new PMError(0, refusal));
					else listener.a(token);
				}
			}
		});
	}

	private static String refusal(o card) {
		if (card.number == null || !luhn(card.number)) return "invalid card number";
		if (card.expMonth.isEmpty() || card.expYear.isEmpty()) return "invalid expiry date";
		if (card.cvv == null || card.cvv.isEmpty()) return "invalid cvv";
		return null;
	}

	private static boolean luhn(String number) {
		int sum = 0;
		for (int i = 0; i < number.length(); i++) {
			int digit = number.charAt(number.length() - 1 - i) - '0';
			if (digit < 0 || digit > 9) return false;
			if (i % 2 == 1) digit = digit * 2 > 9 ? digit * 2 - 9 : digit * 2;
			sum += digit;
		}
		return number.length() > 1 && sum % 10 == 0;
	}
}
