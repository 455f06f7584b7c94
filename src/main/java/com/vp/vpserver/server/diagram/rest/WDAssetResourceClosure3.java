/*
 * Runnable that accepts a non-null userKey holding a valid JWT. When the key is missing or fails
 * verification, it falls back to the resource's own user validation and discards the returned id.
 */
package com.vp.vpserver.server.diagram.rest;

import app.org.JwtTokens;

class WDAssetResourceClosure3 implements Runnable {
	final String userKey;
	final WDAssetResource resource;
	
	WDAssetResourceClosure3(WDAssetResource resource, String userKey) {
		this.resource= resource;
		this.userKey= userKey;
	}
	
	@Override
	public void run() {
		boolean validated= userKey != null && JwtTokens.verifyToken(userKey) != null;
		if (!validated) {
			resource.validateAndGetUserInfoId();
		}
	}
}
