package com.vp.vpserver.client.model.selritia;

import java.io.Serializable;

/**
 * One link inside documentation. It can point to a diagram, a model or a shape. The fields that do
 * not apply stay null.
 */
public class DocumentationLinkDTO implements Serializable {

	private String _id;
	private String _diagramName;
	private String _diagramType;
	private String _diagramId;
	private String _projectId;
	/**
	 * Primitive int, so an absent id reads as 0. DiagramReferenceDTO uses a nullable Integer for
	 * the same name.
	 */
	private int _selriTiaDiagramId;
	private String _modelId;
	private String _modelName;
	private String _modelType;
	private String _shapeId;
	private String _shapeName;
	private String _shapeType;
	/**
	 * Display text for the link, kept apart from the name fields.
	 */
	private String _display;
	
	public DocumentationLinkDTO() {

	}

	/**
	 * @return the id
	 */
	public String getId() {
		return _id;
	}

	/**
	 * @param id the id to set
	 */
	public void setId(String id) {
		this._id = id;
	}

	/**
	 * @return the diagramName
	 */
	public String getDiagramName() {
		return _diagramName;
	}

	/**
	 * @param diagramName the diagramName to set
	 */
	public void setDiagramName(String diagramName) {
		this._diagramName = diagramName;
	}

	/**
	 * @return the diagramType
	 */
	public String getDiagramType() {
		return _diagramType;
	}

	/**
	 * @param diagramType the diagramType to set
	 */
	public void setDiagramType(String diagramType) {
		this._diagramType = diagramType;
	}

	/**
	 * @return the diagramId
	 */
	public String getDiagramId() {
		return _diagramId;
	}

	/**
	 * @param diagramId the diagramId to set
	 */
	public void setDiagramId(String diagramId) {
		this._diagramId = diagramId;
	}

	/**
	 * @return the projectId
	 */
	public String getProjectId() {
		return _projectId;
	}

	/**
	 * @param projectId the projectId to set
	 */
	public void setProjectId(String projectId) {
		this._projectId = projectId;
	}

	/**
	 * @return the selriTiaDiagramId
	 */
	public int getSelriTiaDiagramId() {
		return _selriTiaDiagramId;
	}

	/**
	 * @param selriTiaDiagramId the selriTiaDiagramId to set
	 */
	public void setSelriTiaDiagramId(int selriTiaDiagramId) {
		this._selriTiaDiagramId = selriTiaDiagramId;
	}

	/**
	 * @return the modelId
	 */
	public String getModelId() {
		return _modelId;
	}

	/**
	 * @param modelId the modelId to set
	 */
	public void setModelId(String modelId) {
		this._modelId = modelId;
	}

	/**
	 * @return the modelName
	 */
	public String getModelName() {
		return _modelName;
	}

	/**
	 * @param modelName the modelName to set
	 */
	public void setModelName(String modelName) {
		this._modelName = modelName;
	}

	/**
	 * @return the modelType
	 */
	public String getModelType() {
		return _modelType;
	}

	/**
	 * @param modelType the modelType to set
	 */
	public void setModelType(String modelType) {
		this._modelType = modelType;
	}

	/**
	 * @return the shapeId
	 */
	public String getShapeId() {
		return _shapeId;
	}

	/**
	 * @param shapeId the shapeId to set
	 */
	public void setShapeId(String shapeId) {
		this._shapeId = shapeId;
	}

	/**
	 * @return the shapeName
	 */
	public String getShapeName() {
		return _shapeName;
	}

	/**
	 * @param shapeName the shapeName to set
	 */
	public void setShapeName(String shapeName) {
		this._shapeName = shapeName;
	}

	/**
	 * @return the shapeType
	 */
	public String getShapeType() {
		return _shapeType;
	}

	/**
	 * @param shapeType the shapeType to set
	 */
	public void setShapeType(String shapeType) {
		this._shapeType = shapeType;
	}

	/**
	 * @return the display
	 */
	public String getDisplay() {
		return _display;
	}

	/**
	 * @param display the display to set
	 */
	public void setDisplay(String display) {
		this._display = display;
	}

}
