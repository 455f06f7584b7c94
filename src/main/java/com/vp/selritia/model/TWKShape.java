/*
 * Diagram element with a position, a size and an onConnector flag. All are primitives that read 0
 * or false until their setters are called.
 */
package com.vp.selritia.model;

public class TWKShape extends TWKDiagramElement {

	private int width;
	private int x;
	private int y;
	private int height;
	private boolean onConnector;

	public void setWidth(int width) {
		this.width = width;
	}

	public void setX(int x) {
		this.x = x;
	}

	public void setY(int y) {
		this.y = y;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public void setOnConnector(boolean onConnector) {
		this.onConnector = onConnector;
	}
}
