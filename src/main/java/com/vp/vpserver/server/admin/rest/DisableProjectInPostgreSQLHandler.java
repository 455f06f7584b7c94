/*
 * Removes one project's data from the project query schema when a disableProjectQuery message
 * arrives: execute reads projectOrgId, projectTwId and schemaName, and handle runs a
 * ProjectCleaner with the data studio connection settings inside Database.transact.
 */
package com.vp.vpserver.server.admin.rest;

import org.json.JSONObject;

import app.org.InstanceConfig;

import app.big.JsonMessageHandler;
import app.big.Database;
import app.big.ProjectCleaner;
import app.big.ConnectionKey;

public class DisableProjectInPostgreSQLHandler {
	private final int projectOrgId;
	private final String projectTwId;
	private final String schemaName;
	public static final String MESSAGE_TYPE = "disableProjectQuery";

	public static JsonMessageHandler createMessageHandler() {
		return new JsonMessageHandler() {
			@Override
			public void handleMessage(JSONObject json) {
				DisableProjectInPostgreSQLHandler.execute(json);
			}
		};
	}

	static void execute(JSONObject messageObject) {
		int projectOrgId = messageObject.getInt("projectOrgId");
		String projectTwId = messageObject.getString("projectTwId");
		String schemaName = messageObject.getString("schemaName");
		DisableProjectInPostgreSQLHandler handler = new DisableProjectInPostgreSQLHandler(projectOrgId, projectTwId, schemaName);
		handler.handle();
	}

	/**
	 * Private, so instances come only from execute after all three keys are read; org.json throws
	 * JSONException for a missing key before any cleanup starts.
	 */
	private DisableProjectInPostgreSQLHandler(int projectOrgId, String projectTwId, String schemaName) {
		this.projectOrgId = projectOrgId;
		this.projectTwId = projectTwId;
		this.schemaName = schemaName;
	}

	public void handle() {
		ConnectionKey connectionSetting = InstanceConfig.getDataStudioSettings();
		ProjectCleaner cleaner = new ProjectCleaner(schemaName, projectOrgId, projectTwId, connectionSetting);
		Database.transact(cleaner);
	}
}
