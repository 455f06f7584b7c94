/*
 * Request naming one model element by its string modelId, read through a getter.
 */
package com.vp.selritia.model;

public class TWKSelriTiaSelectDiagramElementRequestData extends TWKSelritiaRequestData {

	private String modelId;

	public String getModelId() {
		return modelId;
	}
}
