/*
 * Records, for one shape, its old id beside its new id, newVpId, new diagram id, name and model
 * type, in a serializable bean with pass-through accessors.
 */
package com.vp.vpserver.shared.webdiagram;

public class WDShapeIdMapDTO implements java.io.Serializable {
	/**
	 * The id fields are independent strings: nothing here requires them to be set or to differ
	 * from one another.
	 */
	private String oldId;
	private String newId;
	private String newVpId;
	private String newDiagramId;
	private String name;
	private String modelType;

	public String getOldId() {
		return oldId;
	}

	public void setOldId(String oldId) {
		this.oldId = oldId;
	}

	public String getNewId() {
		return newId;
	}

	public void setNewId(String newId) {
		this.newId = newId;
	}

	public String getNewVpId() {
		return newVpId;
	}

	public void setNewVpId(String newVpId) {
		this.newVpId = newVpId;
	}

	public String getNewDiagramId() {
		return newDiagramId;
	}

	public void setNewDiagramId(String newDiagramId) {
		this.newDiagramId = newDiagramId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getModelType() {
		return modelType;
	}

	public void setModelType(String modelType) {
		this.modelType = modelType;
	}
}
