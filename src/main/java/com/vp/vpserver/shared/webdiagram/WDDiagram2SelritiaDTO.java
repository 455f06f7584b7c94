/*
 * Pairs a diagram id with a link string and an array of model entries. WDData2SelritiaDTO.Util
 * reads diagramId both to list requested ids and to find one diagram.
 */
package com.vp.vpserver.shared.webdiagram;

public class WDDiagram2SelritiaDTO implements java.io.Serializable {
	/**
	 * Util.getDiagram compares this value with String.equals, so the match is case-sensitive. If
	 * two diagrams share an id, the first in the array wins.
	 */
	private String diagramId;
	private String diagram2postmaniaLink;
	private WDDiagramModel2SelritiaDTO[] models;

	public String getDiagramId() {
		return diagramId;
	}

	public void setDiagramId(String diagramId) {
		this.diagramId = diagramId;
	}

	public String getDiagram2postmaniaLink() {
		return diagram2postmaniaLink;
	}

	public void setDiagram2postmaniaLink(String diagram2postmaniaLink) {
		this.diagram2postmaniaLink = diagram2postmaniaLink;
	}

	public WDDiagramModel2SelritiaDTO[] getModels() {
		return models;
	}

	public void setModels(WDDiagramModel2SelritiaDTO[] models) {
		this.models = models;
	}
}
