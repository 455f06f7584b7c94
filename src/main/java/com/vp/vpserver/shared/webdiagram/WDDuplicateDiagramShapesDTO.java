/*
 * Bundles two arrays, diagram id maps and shape id maps, in one serializable object; each setter
 * keeps the array it is given rather than a copy, so later changes to that array show through the
 * getter.
 */
package com.vp.vpserver.shared.webdiagram;

public class WDDuplicateDiagramShapesDTO implements java.io.Serializable {
	private WDDiagramIdMapDTO[] diagrams;
	private WDShapeIdMapDTO[] shapes;

	public WDDiagramIdMapDTO[] getDiagrams() {
		return diagrams;
	}

	public void setDiagrams(WDDiagramIdMapDTO[] diagrams) {
		this.diagrams = diagrams;
	}

	public WDShapeIdMapDTO[] getShapes() {
		return shapes;
	}

	public void setShapes(WDShapeIdMapDTO[] shapes) {
		this.shapes = shapes;
	}
}
