/*
 * Request carrying a diagram id, a project id and a follow flag; it has getters only, so the class
 * never assigns these fields itself.
 */
package com.vp.selritia.model;

public class TWKSelriTiaFollowDiagramRequestData extends TWKSelritiaRequestData {

	private String diagramId;
	private String projectId;
	private boolean follow;

	public String getDiagramId() {
		return diagramId;
	}

	public String getProjectId() {
		return projectId;
	}

	public boolean isFollow() {
		return follow;
	}
}
