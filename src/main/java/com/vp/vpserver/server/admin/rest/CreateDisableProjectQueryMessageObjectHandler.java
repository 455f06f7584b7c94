/*
 * Builds the JSON text of a project-disable message for DisableProjectInPostgreSQLHandler,
 * starting from ProcessVPPJobProcessor.createMessage with that handler's MESSAGE_TYPE and adding
 * projectOrgId, projectTwId and schemaName under the same keys its execute reads.
 */
package com.vp.vpserver.server.admin.rest;

import org.json.JSONObject;

import projectquery.ProcessVPPJobProcessor;

public class CreateDisableProjectQueryMessageObjectHandler {
	private final int projectOrgId;
	private final String projectTwId;
	private final String schemaName;

	public CreateDisableProjectQueryMessageObjectHandler(int projectOrgId, String projectTwId, String schemaName) {
		this.projectOrgId = projectOrgId;
		this.projectTwId = projectTwId;
		this.schemaName = schemaName;
	}

	public String handle() {
		JSONObject messageObject = ProcessVPPJobProcessor.createMessage(DisableProjectInPostgreSQLHandler.MESSAGE_TYPE);
		messageObject.put("projectOrgId", projectOrgId);
		messageObject.put("projectTwId", projectTwId);
		messageObject.put("schemaName", schemaName);
		return messageObject.toString();
	}
}
