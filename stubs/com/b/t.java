/*
 * Stand-in for a card-token SDK that no registry serves (package com.b): a card token. Its
 * service is not rebuilt: b checks the card (Luhn, expiry, CVV) and makes the token from the card
 * itself, on the caller's thread; a card it can't take throws.
 */
package com.b;

import org.json.JSONException;
import org.json.JSONObject;

public final class t {
	private final String id;

	private t(String id) {
		this.id = id;
	}

	/** The token's id. */
	public final String a() {
		return id;
	}

	/** Creates a token for {"card": {"number", "exp_month", "exp_year", "cvc", ...}}. */
	public static t b(JSONObject request) throws JSONException {
		if (e.publishableKey == null) throw new IllegalStateException("publishable key missing");
		JSONObject card = request.getJSONObject("card");
		String number = card.getString("number");
		if (!luhn(number)) throw new IllegalArgumentException("invalid card number");
		if (card.getString("exp_month").isEmpty() || card.getString("exp_year").isEmpty()) throw new IllegalArgumentException("invalid expiry date");
		if (card.getString("cvc").isEmpty()) throw new IllegalArgumentException("invalid cvc");
		return new t("tok_" + Integer.toHexString((number + card.getString("exp_month") + card.getString("exp_year") + card.getString("cvc") + e.publishableKey).hashCode()));
	}

	private static boolean luhn(String number) {
		int sum = 0;
		boolean twice = false;
		for (int i = number.length() - 1; i >= 0; i--) {
			int digit = Character.digit(number.charAt(i), 10);
			if (digit < 0) return false;
			if (twice) digit = digit * 2 > 9 ? digit * 2 - 9 : digit * 2;
			sum += digit;
			twice = !twice;
		}
		return number.length() > 1 && sum % 10 == 0;
	}
}
