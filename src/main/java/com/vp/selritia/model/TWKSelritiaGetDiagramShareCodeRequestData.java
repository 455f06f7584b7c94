/*
 * Request data naming a project, a diagram and a wireframe state, with four flags. Every field has
 * only a getter, so its value comes from the deserialized client request.
 */
package com.vp.selritia.model;

public class TWKSelritiaGetDiagramShareCodeRequestData extends TWKSelritiaRequestData {

	private String projectId;
	private String diagramId;
	private String wireframeStateID;
	/**
	 * Primitive flags read as false when the sender never set them, so an absent flag and an
	 * explicit false look the same.
	 */
	private boolean share;
	private boolean all;
	private boolean generate;
	private boolean evaluation;

	public String getProjectId() {
		return projectId;
	}

	public String getDiagramId() {
		return diagramId;
	}

	public String getWireframeStateID() {
		return wireframeStateID;
	}

	public boolean isShare() {
		return share;
	}

	public boolean isAll() {
		return all;
	}

	public boolean isGenerate() {
		return generate;
	}

	public boolean isEvaluation() {
		return evaluation;
	}
}
