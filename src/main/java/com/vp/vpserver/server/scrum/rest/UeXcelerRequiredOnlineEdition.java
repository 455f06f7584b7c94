/*
 * Edition check accepting only account types 2 and 3 that also reach the configured minimum; it
 * names no subscription edition.
 */
package com.vp.vpserver.server.scrum.rest;

import app.org.EditionSupport;

public class UeXcelerRequiredOnlineEdition implements EditionSupport {
	
	private int minimumEdition;

	public UeXcelerRequiredOnlineEdition(int minimumEdition) {
		this.minimumEdition = minimumEdition;
	}

	@Override
	public boolean isSupported(int accountType) {
		// With minimumEdition 3, type 3 passes while type 2 fails.
		return ((accountType == 2 || accountType == 3) 
				&& (accountType >= minimumEdition));
	}

	@Override
	public Integer getSubscribeEdition() {
		return null;
	}

}
