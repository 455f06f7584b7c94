/*
 * Result data carrying a diagram image rather than a full diagram object.
 */
package com.vp.selritia.model;

public class TWKSelritiaOpenOldRevisionDiagramResultData extends TWKSelritiaResultData {

	private TWKDiagramImage diagramImage;

	public void setDiagramImage(TWKDiagramImage diagramImage) {
		this.diagramImage = diagramImage;
	}
}
