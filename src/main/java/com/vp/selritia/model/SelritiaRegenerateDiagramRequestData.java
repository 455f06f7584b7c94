/*
 * Request data that names a diagram and its project by id, with getters for both.
 */
package com.vp.selritia.model;

public class SelritiaRegenerateDiagramRequestData extends TWKSelritiaRequestData {

	private String twDiagramId;
	private String twProjectId;

	public String getTwDiagramId() {
		return twDiagramId;
	}

	public String getTwProjectId() {
		return twProjectId;
	}
}
