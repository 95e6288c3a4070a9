/*
 * Maps a card number's leading digits to a brand by comparing same-length prefixes as strings;
 * detect tries only the brands the caller supports.
 */
package com.cyridor.app.payment.card;

import java.util.HashSet;

/**
 * Card brands by the leading digits (IIN ranges) of their numbers. Unknown is what detect gives
 * for a number that no supported brand has.
 */
public enum CardBrand {
	Visa("4"),
	MasterCard("51-55", "2221-2720"),
	AmericanExpress("34", "37"),
	Discover("6011", "622126-622925", "644-649", "65"),
	JCB("3528-3589"),
	DinersClub("300-305", "3095", "36", "38-39"),
	Unknown;

	/**
	 * Each range is a prefix, or the first and last prefix of the same length.
	 */
	private final String[] ranges;

	private CardBrand(String... ranges) {
		this.ranges = ranges;
	}

	private boolean matches(String number) {
		for (String range : ranges) {
			String[] bounds = range.split("-");
			int length = bounds[0].length();
			// Numbers shorter than a range's prefix skip that range, so "5" matches nothing.
			if (number.length() >= length) {
				String prefix = number.substring(0, length);
				// Equal-length digit strings compare like numbers, so "2720" falls in 2221-2720
				// and "2721" does not. A single-prefix range such as "4" splits into one bound, so
				// both checks use it and the prefix must equal it.
				if (prefix.compareTo(bounds[0]) >= 0 && prefix.compareTo(bounds[bounds.length - 1]) <= 0) {
					return true;
				}
			}
		}
		return false;
	}

	public static CardBrand detect(String number, HashSet<CardBrand> supported) {
		// No two ranges overlap, so the set's iteration order never changes the answer. Unknown
		// has no ranges and never matches.
		for (CardBrand brand : supported) {
			if (brand.matches(number)) {
				return brand;
			}
		}
		return Unknown;
	}
}
