/*
 * One static host for the whole process. It stays null until setServerHost is first called.
 */
package com.cyridor.config;

/**
 * Where the server runs. The application sets the host at start; the server service reads it at
 * each request.
 */
public final class ServerConfig {

	private static String serverHost;

	public static void setServerHost(String host) {
		serverHost = host;
	}

	public static String getServerHost() {
		return serverHost;
	}
}
