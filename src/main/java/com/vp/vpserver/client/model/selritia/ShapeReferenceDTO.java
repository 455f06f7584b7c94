package com.vp.vpserver.client.model.selritia;

/**
 * Reference to one shape on another diagram: the diagram's identity plus the shape's id and type.
 */
public class ShapeReferenceDTO extends DiagramReferenceDTO {

	private String _shapeId;
	private String _shapeType;

	public String getShapeId() {
		return _shapeId;
	}

	public void setShapeId(String shapeId) {
		this._shapeId = shapeId;
	}

	public String getShapeType() {
		return _shapeType;
	}

	public void setShapeType(String shapeType) {
		this._shapeType = shapeType;
	}
}
