/*
 * Result data wrapping one TWKShapeDetail, set through its only method.
 */
package com.vp.selritia.model;

public class TWKSelriTiaOpenDiagramElementDetailResultData extends TWKSelritiaResultData {

	private TWKShapeDetail shapeDetail;

	public void setShapeDetail(TWKShapeDetail shapeDetail) {
		this.shapeDetail = shapeDetail;
	}
}
