/*
 * Serializable snapshot of one diagram: int id and name, project revision, image, topics, members,
 * shapes, connectors, an optional decision table model and layer settings. Each field is written
 * through its own setter, and the class has no getter.
 */
package com.vp.selritia.model;

public class TWKDiagram implements java.io.Serializable {

	private int id;
	private String name;
	private int projectRevision;
	private TWKDiagramImage diagramImage;
	private TWKTopicSummary[] topics;
	/**
	 * followed is a plain boolean, so it reads false until set.
	 */
	private boolean followed;
	private TWKAuthorLookup[] diagramMembers;
	private TWKShape[] shapes;
	private TWKConnector[] connectors;
	/**
	 * A reference type that stays null when it is never set.
	 */
	private TWKDecisionTableModel decisionTableModel;
	/**
	 * shareLayerOption is a short code that this class stores without checking it; layerIds is a
	 * separate string array.
	 */
	private short shareLayerOption;
	private String[] layerIds;
	/**
	 * A primitive long, so an unset value reads 0 rather than null, unlike the Long lastModified
	 * in TWKDiagramSummary.
	 */
	private long lastModified;

	public void setId(int id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setProjectRevision(int projectRevision) {
		this.projectRevision = projectRevision;
	}

	public void setDiagramImage(TWKDiagramImage diagramImage) {
		this.diagramImage = diagramImage;
	}

	public void setTopics(TWKTopicSummary[] topics) {
		this.topics = topics;
	}

	public void setFollowed(boolean followed) {
		this.followed = followed;
	}

	public void setDiagramMembers(TWKAuthorLookup[] diagramMembers) {
		this.diagramMembers = diagramMembers;
	}

	public void setShapes(TWKShape[] shapes) {
		this.shapes = shapes;
	}

	public void setConnectors(TWKConnector[] connectors) {
		this.connectors = connectors;
	}

	public void setDecisionTableModel(TWKDecisionTableModel decisionTableModel) {
		this.decisionTableModel = decisionTableModel;
	}

	public void setShareLayerOption(short shareLayerOption) {
		this.shareLayerOption = shareLayerOption;
	}

	public void setLayerIds(String[] layerIds) {
		this.layerIds = layerIds;
	}

	public void setLastModified(long lastModified) {
		this.lastModified = lastModified;
	}
}
