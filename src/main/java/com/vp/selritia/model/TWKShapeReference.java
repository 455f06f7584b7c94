/*
 * A diagram reference that also records a shape's type and id as strings.
 */
package com.vp.selritia.model;

public class TWKShapeReference extends TWKDiagramReference {

	private String shapeType;
	private String shapeId;

	public void setShapeType(String shapeType) {
		this.shapeType = shapeType;
	}

	public void setShapeId(String shapeId) {
		this.shapeId = shapeId;
	}
}
