/*
 * Carries the share invitation values from the constructor into run, which first makes orgId the
 * default organization and then asks the given WDShareResource to send the invite mail with the
 * rest of them.
 */
package com.vp.vpserver.server.diagram.rest;

import app.org.InstanceConfig;

/**
 * Sends the share invitation mail of WDShareResource on its own thread, under the organization the
 * share was made in.
 */
class WDShareResourceClosure extends Thread {

	final WDShareResource resource;
	private final int orgId;
	private final String email;
	private final String username;
	private final String userEmail;
	private final String perm;
	private final String sharedTo;
	private final String diagramName;
	private final String viewUrl;
	private final String description;

	WDShareResourceClosure(WDShareResource resource, String name, int orgId, String email, String username, String userEmail,
			String perm, String sharedTo, String diagramName, String viewUrl, String description) {
		super(name);
		this.resource = resource;
		this.orgId = orgId;
		this.email = email;
		this.username = username;
		this.userEmail = userEmail;
		this.perm = perm;
		this.sharedTo = sharedTo;
		this.diagramName = diagramName;
		this.viewUrl = viewUrl;
		this.description = description;
	}

	@Override
	public void run() {
		// Must come before the send, so sendInviteEmail runs with the share's organization as the
		// default rather than any earlier one.
		InstanceConfig.setDefaultOrganizationId(orgId);
		resource.sendInviteEmail(email, username, userEmail, perm, sharedTo, diagramName, viewUrl, description);
	}
}
