/*
 * Request naming a project, a diagram and a wireframe state by string ids, plus an array of int
 * user ids, all read through getters.
 */
package com.vp.selritia.model;

public class TWKSelriTiaUnshareDiagramRequestData extends TWKSelritiaRequestData {

	private String twProjectId;
	private String twDiagramId;
	private String wireframeStateId;
	private int[] userIds;

	public String getTwProjectId() {
		return twProjectId;
	}

	public String getTwDiagramId() {
		return twDiagramId;
	}

	public String getWireframeStateId() {
		return wireframeStateId;
	}

	/**
	 * Returns the stored array itself, so any writes by the caller change this request.
	 */
	public int[] getUserIds() {
		return userIds;
	}
}
