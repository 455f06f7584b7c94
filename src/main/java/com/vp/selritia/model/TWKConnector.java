/*
 * Diagram element that adds two int arrays, pointX and pointY, each kept as the very array passed
 * to its setter.
 */
package com.vp.selritia.model;

public class TWKConnector extends TWKDiagramElement {

	private int[] pointX;
	private int[] pointY;

	public void setPointX(int[] pointX) {
		this.pointX = pointX;
	}

	public void setPointY(int[] pointY) {
		this.pointY = pointY;
	}
}
