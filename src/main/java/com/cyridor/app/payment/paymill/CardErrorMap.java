/*
 * Maps numeric gateway error codes to Android string resources for user-facing messages. Check a
 * code with isKnownError before calling getMessageResource.
 */
package com.cyridor.app.payment.paymill;

import com.cyridor.tappxxi.app.R;

import java.util.HashMap;

public final class CardErrorMap
{
	HashMap<Integer, Integer> errorMessages = new HashMap<Integer, Integer>();

	public CardErrorMap()
	{
		errorMessages.put(0x300000, R.string.card_blacklisted);
		errorMessages.put(0x400000, R.string.gateway_deny);
		errorMessages.put(0x500000, R.string.ip_blacklisted);
		errorMessages.put(0x100000, R.string.gateway_error);
		errorMessages.put(0x600000, R.string.bank_deny);
	}

	public final boolean isKnownError(int errorCode)
	{
		return errorMessages.containsKey(errorCode);
	}

	public final int getMessageResource(int errorCode)
	{
		// For an unmapped code, get returns null, and unboxing it to int throws
		// NullPointerException.
		return errorMessages.get(errorCode);
	}
}
