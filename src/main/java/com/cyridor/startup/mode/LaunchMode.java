package com.cyridor.startup.mode;

/**
 * How the app was launched.
 */
public enum LaunchMode {
	NONE
}
