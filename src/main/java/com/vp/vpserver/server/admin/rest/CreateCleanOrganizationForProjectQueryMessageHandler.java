/*
 * Builds the JSON text of a cleanup message, created by ProcessVPPJobProcessor.createMessage for
 * CleanOrganizationForProjectQueryHandler.MESSAGE_TYPE, and adds the schemaName and orgId keys
 * that handler's execute reads back.
 */
package com.vp.vpserver.server.admin.rest;

import org.json.JSONObject;

import projectquery.ProcessVPPJobProcessor;

public class CreateCleanOrganizationForProjectQueryMessageHandler {
	private final String schemaName;
	private final int orgId;

	public CreateCleanOrganizationForProjectQueryMessageHandler(String schemaName, int orgId) {
		this.schemaName = schemaName;
		this.orgId = orgId;
	}

	public String handle() {
		JSONObject messageObject = ProcessVPPJobProcessor.createMessage(CleanOrganizationForProjectQueryHandler.MESSAGE_TYPE);
		messageObject.put("schemaName", this.schemaName);
		messageObject.put("orgId", orgId);
		return messageObject.toString();
	}
}
