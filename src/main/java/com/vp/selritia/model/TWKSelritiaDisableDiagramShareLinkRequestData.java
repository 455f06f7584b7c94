/*
 * Request carrying a share code together with project, diagram and wireframe state ids, all
 * strings read through getters; getWireframeStateID keeps the capital ID spelling.
 */
package com.vp.selritia.model;

public class TWKSelritiaDisableDiagramShareLinkRequestData extends TWKSelritiaRequestData {

	private String projectId;
	private String diagramId;
	private String wireframeStateID;
	private String shareCode;

	public String getProjectId() {
		return projectId;
	}

	public String getDiagramId() {
		return diagramId;
	}

	public String getWireframeStateID() {
		return wireframeStateID;
	}

	public String getShareCode() {
		return shareCode;
	}
}
