/*
 * Tests whether every bit of flag is set: hasFlag(6, 2) is true, hasFlag(6, 3) false.
 */
package com.cyridor.devicetracker.datatypes;

public final class BitFlags {

	public static boolean hasFlag(int flags, int flag) {
		return (flags & flag) == flag;
	}
}
