/*
 * Returns the opened diagram as one object, set through its only setter.
 */
package com.vp.selritia.model;

public class TWKSelritiaOpenDiagramResultData extends TWKSelritiaResultData {

	private TWKDiagram diagram;

	public void setDiagram(TWKDiagram diagram) {
		this.diagram = diagram;
	}
}
