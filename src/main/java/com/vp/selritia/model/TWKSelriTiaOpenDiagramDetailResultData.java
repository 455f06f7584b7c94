/*
 * Result data wrapping a single TWKDiagramDetail that holds documentation and references.
 */
package com.vp.selritia.model;

public class TWKSelriTiaOpenDiagramDetailResultData extends TWKSelritiaResultData {

	private TWKDiagramDetail diagramDetail;

	public void setDiagramDetail(TWKDiagramDetail diagramDetail) {
		this.diagramDetail = diagramDetail;
	}
}
