/*
 * Request data naming a project and a diagram by string ids, with a share-layer option as a short
 * and an array of layer ids.
 */
package com.vp.selritia.model;

public class TWKSelritiaUpdateShareLayerOptionRequestData extends TWKSelritiaRequestData {

	private String twProjectId;
	private String twDiagramId;
	/**
	 * A primitive short, so an unset option reads 0.
	 */
	private short shareLayerOption;
	private String[] layerIds;

	public String getTwProjectId() {
		return twProjectId;
	}

	public String getTwDiagramId() {
		return twDiagramId;
	}

	public short getShareLayerOption() {
		return shareLayerOption;
	}

	public String[] getLayerIds() {
		return layerIds;
	}
}
