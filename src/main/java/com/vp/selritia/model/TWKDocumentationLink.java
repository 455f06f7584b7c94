/*
 * Link from documentation to a target described by project, diagram, model and shape ids, names
 * and types, plus display text. Each of the thirteen fields has its own setter, and none of them
 * is validated.
 */
package com.vp.selritia.model;

public class TWKDocumentationLink implements java.io.Serializable {

	private String shapeType;
	private String projectId;
	private String display;
	private String shapeName;
	private String diagramId;
	private String id;
	/**
	 * The only numeric field here; as a primitive int it reads 0 when unset, unlike the nullable
	 * Integer of the same name in TWKDiagramReference.
	 */
	private int selriTiaDiagramId;
	private String diagramType;
	private String modelId;
	private String modelType;
	private String modelName;
	private String shapeId;
	private String diagramName;

	public void setShapeType(String shapeType) {
		this.shapeType = shapeType;
	}

	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}

	public void setDisplay(String display) {
		this.display = display;
	}

	public void setShapeName(String shapeName) {
		this.shapeName = shapeName;
	}

	public void setDiagramId(String diagramId) {
		this.diagramId = diagramId;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setSelriTiaDiagramId(int selriTiaDiagramId) {
		this.selriTiaDiagramId = selriTiaDiagramId;
	}

	public void setDiagramType(String diagramType) {
		this.diagramType = diagramType;
	}

	public void setModelId(String modelId) {
		this.modelId = modelId;
	}

	public void setModelType(String modelType) {
		this.modelType = modelType;
	}

	public void setModelName(String modelName) {
		this.modelName = modelName;
	}

	public void setShapeId(String shapeId) {
		this.shapeId = shapeId;
	}

	public void setDiagramName(String diagramName) {
		this.diagramName = diagramName;
	}
}
