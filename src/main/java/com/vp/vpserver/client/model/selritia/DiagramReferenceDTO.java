package com.vp.vpserver.client.model.selritia;

/**
 * Reference to another diagram. It adds diagram identity fields to ReferenceDTO.
 */
public class DiagramReferenceDTO extends ReferenceDTO {

	private String _diagramId;
	private String _diagramType;
	/**
	 * This is a boxed Integer, so null means no id. In DocumentationLinkDTO the same name is a
	 * primitive int that defaults to 0.
	 */
	private Integer _selriTiaDiagramId;
	private String _projectId;
	
	public DiagramReferenceDTO() {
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
	 * @return the selriTiaDiagramId
	 */
	public Integer getSelriTiaDiagramId() {
		return _selriTiaDiagramId;
	}


	/**
	 * @param selriTiaDiagramId the selriTiaDiagramId to set
	 */
	public void setSelriTiaDiagramId(Integer selriTiaDiagramId) {
		this._selriTiaDiagramId = selriTiaDiagramId;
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

	
}
