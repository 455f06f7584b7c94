/*
 * UserInfoProvider built around a UserSession: the user name is the session's full name, while
 * product name and product type are fixed constants. The ProcessMapResource field is not read by
 * these methods.
 */
package com.vp.vpserver.server.scrum.rest;

import app.servercomm.UserSession;

import base.userinfo.UserInfoProvider;

class ProcessMapResourceClosure4 implements UserInfoProvider{

	final ProcessMapResource processMapResource;
	final UserSession session;
	
	
    ProcessMapResourceClosure4(ProcessMapResource processMapResource, UserSession session) {
		super();
		this.processMapResource = processMapResource;
		this.session = session;
	}

	@Override
	public String getUserName() {
		return session.getFullName();
	}

	@Override
	public String getProductName() {
		return "Example Suite";
	}

	@Override
	public int getProductType() {
		return 3;
	}
}
