/*
 * Ties each user-facing error to a string resource. ResourceStrings reads messageResource to load
 * the text, which is why the field is package-visible.
 */
package com.cyridor.net;

import com.cyridor.tappxxi.app.R;

/**
 * Errors that have a message for the user; each names its string resource.
 */
public enum ErrorCode {
	nologin(R.string.nologin),
	nopermission(R.string.nopermission),
	networkerror(R.string.networkerror);

	final int messageResource;

	private ErrorCode(int messageResource) {
		this.messageResource = messageResource;
	}
}
