/*
 * Builds its base address on every request, so a later host change applies to the next call.
 */
package com.cyridor.net;

import com.cyridor.config.ServerConfig;

/**
 * The app's server; its address follows ServerConfig's host.
 */
public final class ServerService extends JsonTcService {

	public ServerService(StatusListener statusListener) {
		super(statusListener);
	}

	@Override
	protected final String getBaseUrl() {
		return "http://" + ServerConfig.getServerHost() + "/";
	}
}
