/*
 * Request data for inviting users, holding two user arrays, a project id, several id arrays, flags
 * and a note. It exposes only getters, so its values come from the deserialized request.
 */
package com.vp.selritia.model;

public class TWKSelritiaInviteUsersRequestData extends TWKSelritiaRequestData {

	private TWKSelriTiaUser[] users;
	private TWKSelriTiaUser[] reInviteUsers;
	private String twProjectId;
	private boolean shareByProject;
	/**
	 * Array getters return the stored array itself, so a reader that writes into it changes this
	 * request.
	 */
	private String[] twDiagramIds;
	private String[] wireframeStateIds;
	private String[] modelIds;
	/**
	 * Held beside the twDiagramIds array; nothing in this class relates the single id to the
	 * array.
	 */
	private String twDiagramId;
	private boolean evaluation;
	private String note;

	public TWKSelriTiaUser[] getUsers() {
		return users;
	}

	public TWKSelriTiaUser[] getReInviteUsers() {
		return reInviteUsers;
	}

	public String getTwProjectId() {
		return twProjectId;
	}

	public boolean isShareByProject() {
		return shareByProject;
	}

	public String[] getTwDiagramIds() {
		return twDiagramIds;
	}

	public String[] getWireframeStateIds() {
		return wireframeStateIds;
	}

	public String[] getModelIds() {
		return modelIds;
	}

	public String getTwDiagramId() {
		return twDiagramId;
	}

	public boolean isEvaluation() {
		return evaluation;
	}

	public String getNote() {
		return note;
	}
}
