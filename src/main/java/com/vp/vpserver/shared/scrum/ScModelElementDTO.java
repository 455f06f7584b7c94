/*
 * Names a model element by string vpId, name and modelType; ScActivityDTO uses it to record where
 * an activity was sent from.
 */
package com.vp.vpserver.shared.scrum;

public class ScModelElementDTO implements java.io.Serializable {
	private String vpId;
	private String name;
	private String modelType;

	public String getVpId() {
		return vpId;
	}

	public void setVpId(String vpId) {
		this.vpId = vpId;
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
