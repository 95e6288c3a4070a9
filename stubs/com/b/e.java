/*
 * Stand-in for a card-token SDK that no registry serves (package com.b): its publishable key.
 */
package com.b;

public final class e {
	static String publishableKey;

	/** Sets the publishable key; an empty one throws. */
	public static void a(String key) {
		if (key == null || key.length() == 0) throw new IllegalArgumentException("publishable key missing");
		publishableKey = key;
	}
}
