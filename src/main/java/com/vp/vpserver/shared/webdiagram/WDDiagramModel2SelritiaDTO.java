/*
 * Pairs a model id with a link string, and serves as the element type of
 * WDDiagram2SelritiaDTO.models.
 */
package com.vp.vpserver.shared.webdiagram;

public class WDDiagramModel2SelritiaDTO implements java.io.Serializable {
	private String modelId;
	private String model2postmaniaLink;

	public String getModelId() {
		return modelId;
	}

	public void setModelId(String modelId) {
		this.modelId = modelId;
	}

	public String getModel2postmaniaLink() {
		return model2postmaniaLink;
	}

	public void setModel2postmaniaLink(String model2postmaniaLink) {
		this.model2postmaniaLink = model2postmaniaLink;
	}
}
