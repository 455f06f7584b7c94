/*
 * Result data listing TWKSelriTiaShareLink entries, each a share code with an int sharedBy.
 */
package com.vp.selritia.model;

public class TWKSelriTiaGetDiagramShareCodeResultData extends TWKSelritiaResultData {

	private TWKSelriTiaShareLink[] links;

	public void setLinks(TWKSelriTiaShareLink[] links) {
		this.links = links;
	}
}
