package com.vp.vpserver.server.diagram.rest;

/**
 * An access token and its time to live.
 */
class WDAssetResource$GeneratedTokenAccess {
	/** Access-token. */
	public final String accessToken;
	/** Time to live. */
	public final long ttl;

	public WDAssetResource$GeneratedTokenAccess(String accessToken, long ttl) {
		this.accessToken= accessToken;
		this.ttl= ttl;
	}
}
