/*
 * Result data carrying diagram summaries in one array, set through its only method before
 * serialization.
 */
package com.vp.selritia.model;

public class TWKSelritiaListSharedDiagramsResultData extends TWKSelritiaResultData {

	private TWKDiagramSummary[] diagramsSummary;

	public void setDiagramsSummary(TWKDiagramSummary[] diagramsSummary) {
		this.diagramsSummary = diagramsSummary;
	}
}
