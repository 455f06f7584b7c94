/*
 * Request naming a diagram by diagram id, wireframe state id and project id, read through getters
 * only; getWireframeStateID is spelled with a capital ID.
 */
package com.vp.selritia.model;

public class TWKSelriTiaListDiagramSharesRequestData extends TWKSelritiaRequestData {

	private String diagramId;
	private String wireframeStateID;
	private String twProjectId;

	public String getDiagramId() {
		return diagramId;
	}

	public String getWireframeStateID() {
		return wireframeStateID;
	}

	public String getTwProjectId() {
		return twProjectId;
	}
}
