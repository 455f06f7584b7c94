/*
 * Viewer record with an id, name, email, an accepted flag and an array of TWKDiagramSummary
 * entries. Only id can be read back through a getter.
 */
package com.vp.selritia.model;

public class TWKSelriTiaViewer implements java.io.Serializable {

	private int id;
	private String name;
	private String email;
	private boolean accepted;
	private TWKDiagramSummary[] diagramSummaries;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setAccepted(boolean accepted) {
		this.accepted = accepted;
	}

	/**
	 * The summaries array is kept by reference, so later writes to it show through here.
	 */
	public void setDiagramSummaries(TWKDiagramSummary[] diagramSummaries) {
		this.diagramSummaries = diagramSummaries;
	}
}
