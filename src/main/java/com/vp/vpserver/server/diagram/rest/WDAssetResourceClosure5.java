/*
 * WDProjectResource subclass that skips validation.
 */
package com.vp.vpserver.server.diagram.rest;

/**
 * Project resource that always reports the given user-info id.
 */
class WDAssetResourceClosure5 extends WDProjectResource {
	final int userInfoId;
	final WDAssetResource resource;

	WDAssetResourceClosure5(WDAssetResource resource, int userInfoId) {
		super();
		this.resource= resource;
		this.userInfoId= userInfoId;
	}
	
	@Override
	protected int validateAndGetUserInfoId() {
		return userInfoId;
	}
	
	@Override
	protected int validateAndGetUserInfoId(int projectInfoId, int projectVersion, boolean verifyVersion) {
		return userInfoId;
	}
}
