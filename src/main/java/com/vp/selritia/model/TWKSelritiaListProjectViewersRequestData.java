/*
 * Request data naming a project, a diagram and a wireframe state by string ids. Any of them may
 * arrive null, since nothing here checks them.
 */
package com.vp.selritia.model;

public class TWKSelritiaListProjectViewersRequestData extends TWKSelritiaRequestData {

	private String projectId;
	private String diagramId;
	private String wireframeStateId;

	public String getProjectId() {
		return projectId;
	}

	public String getDiagramId() {
		return diagramId;
	}

	public String getWireframeStateId() {
		return wireframeStateId;
	}
}
