/*
 * Runs no further check when userKey is non-null and JwtTokens.verifyToken returns non-null for
 * it. A null or unverified key falls back to resource.validateAndGetUserInfoId.
 */
package com.vp.vpserver.server.diagram.rest;

import app.org.JwtTokens;

class UserKeyAuthenticator implements Runnable {
	final String userKey;
	final WDAssetResource resource;
	
	UserKeyAuthenticator(WDAssetResource resource, String userKey) {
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
