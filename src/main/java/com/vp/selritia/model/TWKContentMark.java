/*
 * Serializable holder of three ints, markIndex, markX and markY, each set on its own and reading 0
 * until set.
 */
package com.vp.selritia.model;

public class TWKContentMark implements java.io.Serializable {

	private int markIndex;
	private int markX;
	private int markY;

	public void setMarkIndex(int markIndex) {
		this.markIndex = markIndex;
	}

	public void setMarkX(int markX) {
		this.markX = markX;
	}

	public void setMarkY(int markY) {
		this.markY = markY;
	}
}
