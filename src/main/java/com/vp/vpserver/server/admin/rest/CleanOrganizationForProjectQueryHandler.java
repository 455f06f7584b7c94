/*
 * Runs the organization cleanup for project query when a JSON message arrives:
 * createMessageHandler wraps execute, which reads schemaName and orgId and passes them to handle,
 * which builds a CleanOrganization with the data studio connection settings and runs it through
 * Database.transact.
 */
package com.vp.vpserver.server.admin.rest;

import org.json.JSONObject;

import app.org.InstanceConfig;

import app.big.JsonMessageHandler;
import app.big.Database;
import app.big.ConnectionKey;
import app.big.CleanOrganization;

public class CleanOrganizationForProjectQueryHandler {
	/**
	 * Message type tag; CreateCleanOrganizationForProjectQueryMessageHandler writes it into the
	 * messages this class reads.
	 */
	public static String MESSAGE_TYPE = "cleanOrganizationForProjectQuery";
	private final String schemaName;
	private final int orgId;

	static void execute(JSONObject messageObject) {
		String schemaName = messageObject.getString("schemaName");
		int orgId = messageObject.getInt("orgId");
		CleanOrganizationForProjectQueryHandler handler = new CleanOrganizationForProjectQueryHandler(schemaName, orgId);
		handler.handle();
	}

	public static JsonMessageHandler createMessageHandler() {
		return new JsonMessageHandler() {
			@Override
			public void handleMessage(JSONObject json) {
				CleanOrganizationForProjectQueryHandler.execute(json);
			}
		};
	}

	public CleanOrganizationForProjectQueryHandler(String schemaName, int orgId) {
		this.schemaName = schemaName;
		this.orgId = orgId;
	}

	public void handle() {
		ConnectionKey connectionSetting = InstanceConfig.getDataStudioSettings();
		CleanOrganization cleanOrg = new CleanOrganization(schemaName, connectionSetting, orgId);
		Database.transact(cleanOrg);
	}
}
