/*
 * Diagram reference that adds project and diagram string ids, a diagram type, and a nullable
 * Integer selriTiaDiagramId to the TWKReference fields.
 */
package com.vp.selritia.model;

public class TWKDiagramReference extends TWKReference {

	private String projectId;
	/**
	 * A boxed Integer, so it stays null when unset, whereas TWKDocumentationLink uses a primitive
	 * int that reads 0.
	 */
	private Integer selriTiaDiagramId;
	private String diagramType;
	private String diagramId;

	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}

	public void setSelriTiaDiagramId(Integer selriTiaDiagramId) {
		this.selriTiaDiagramId = selriTiaDiagramId;
	}

	public void setDiagramType(String diagramType) {
		this.diagramType = diagramType;
	}

	public void setDiagramId(String diagramId) {
		this.diagramId = diagramId;
	}
}
