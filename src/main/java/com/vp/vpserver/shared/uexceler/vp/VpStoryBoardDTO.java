/*
 * Holds a storyboard: its id, name, a long lastModified, and an ArrayList of the wireframe
 * diagrams it shows.
 */
package com.vp.vpserver.shared.uexceler.vp;

import java.util.ArrayList;

public class VpStoryBoardDTO implements java.io.Serializable {
	private ArrayList<VpWireframeDiagramDTO> diagrams;
	private String vpId;
	private String name;
	/**
	 * lastModified is a primitive long, so it reads as 0 when never set.
	 */
	private long lastModified;

	public ArrayList<VpWireframeDiagramDTO> getDiagrams() {
		return diagrams;
	}

	public void setDiagrams(ArrayList<VpWireframeDiagramDTO> diagrams) {
		this.diagrams = diagrams;
	}

	public String getVpId() {
		return vpId;
	}

	public void setVpId(String vpId) {
		this.vpId = vpId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public long getLastModified() {
		return lastModified;
	}

	public void setLastModified(long lastModified) {
		this.lastModified = lastModified;
	}
}
