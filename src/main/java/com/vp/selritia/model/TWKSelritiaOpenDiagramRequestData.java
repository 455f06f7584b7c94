/*
 * Request data naming a diagram both by an int id and by project and diagram string ids, plus a
 * wireframe state and two nullable values.
 */
package com.vp.selritia.model;

public class TWKSelritiaOpenDiagramRequestData extends TWKSelritiaRequestData {

	private int diagramId;
	private String projectTwId;
	private String diagramTwId;
	private String wireframeStateID;
	/**
	 * A Boolean rather than a boolean, so it has three states: true, false, or null when it is not
	 * sent.
	 */
	private Boolean isTrunk;
	/**
	 * Null when the client sends no time.
	 */
	private Long latestTopicReplyAt;

	public int getDiagramId() {
		return diagramId;
	}

	public String getProjectTwId() {
		return projectTwId;
	}

	public String getDiagramTwId() {
		return diagramTwId;
	}

	public String getWireframeStateID() {
		return wireframeStateID;
	}

	public Boolean getIsTrunk() {
		return isTrunk;
	}

	public Long getLatestTopicReplyAt() {
		return latestTopicReplyAt;
	}
}
