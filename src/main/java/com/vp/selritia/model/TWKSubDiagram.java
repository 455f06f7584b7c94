/*
 * Describes a sub-diagram by type, name and string id. Its boxed selriTiaDiagramId is null when no
 * such id is set.
 */
package com.vp.selritia.model;

public class TWKSubDiagram implements java.io.Serializable {

	private String type;
	private Integer selriTiaDiagramId;
	private String name;
	private String id;

	public void setType(String type) {
		this.type = type;
	}

	public void setSelriTiaDiagramId(Integer selriTiaDiagramId) {
		this.selriTiaDiagramId = selriTiaDiagramId;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setId(String id) {
		this.id = id;
	}
}
