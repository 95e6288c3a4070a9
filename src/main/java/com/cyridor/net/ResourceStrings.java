/*
 * Looks each message up through the Context on every call; nothing is cached.
 */
package com.cyridor.net;

import android.content.Context;

/**
 * The app's message for each ErrorCode, read from its string resources.
 */
public final class ResourceStrings {
	private final Context context;

	public ResourceStrings(Context context) {
		this.context = context;
	}

	public final String getString(ErrorCode code) {
		return context.getString(code.messageResource);
	}
}
