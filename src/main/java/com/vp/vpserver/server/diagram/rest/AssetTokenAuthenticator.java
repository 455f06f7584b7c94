/*
 * Runnable that checks an asset token by handing key and value to JwtTokens.verifyAssetToken. The
 * call's result is ignored, so run has an effect only through what that call does or throws.
 */
package com.vp.vpserver.server.diagram.rest;

import app.org.JwtTokens;

class AssetTokenAuthenticator implements Runnable {
	final String key;
	final String value;
	final WDAssetResource resource;
	
	AssetTokenAuthenticator(WDAssetResource resource, String key, String value) {
		this.resource= resource;
		this.key= key;
		this.value= value;
	}
	
	@Override
	public void run() {
		JwtTokens.verifyAssetToken(key, value);
	}
}
