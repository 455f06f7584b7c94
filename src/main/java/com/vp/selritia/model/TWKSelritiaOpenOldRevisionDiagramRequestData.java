/*
 * Request data naming a diagram and a revision number, both primitive ints that read 0 when unset.
 */
package com.vp.selritia.model;

public class TWKSelritiaOpenOldRevisionDiagramRequestData extends TWKSelritiaRequestData {

	private int diagramId;
	private int revision;

	public int getDiagramId() {
		return diagramId;
	}

	public int getRevision() {
		return revision;
	}
}
