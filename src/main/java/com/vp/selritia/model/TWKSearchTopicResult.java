/*
 * Topic hit in a search, locating the topic by diagram, project, model and composite ids and
 * carrying its subject, content and matching replies.
 */
package com.vp.selritia.model;

public class TWKSearchTopicResult implements java.io.Serializable {

	/**
	 * A nullable Integer, whereas diagramId and topicId are primitive ints that read 0 when unset.
	 */
	private Integer actionType;
	private int diagramId;
	private String diagramVpId;
	private String wireframeStateId;
	private String projectTwId;
	private int topicId;
	private String modelId;
	private String compositeId;
	private String subject;
	private String content;
	/**
	 * TWKSearchReplyResult entries kept in the caller's array, not a copy.
	 */
	private TWKSearchReplyResult[] replies;

	public void setActionType(Integer actionType) {
		this.actionType = actionType;
	}

	public void setDiagramId(int diagramId) {
		this.diagramId = diagramId;
	}

	public void setDiagramVpId(String diagramVpId) {
		this.diagramVpId = diagramVpId;
	}

	public void setWireframeStateId(String wireframeStateId) {
		this.wireframeStateId = wireframeStateId;
	}

	public void setProjectTwId(String projectTwId) {
		this.projectTwId = projectTwId;
	}

	public void setTopicId(int topicId) {
		this.topicId = topicId;
	}

	public void setModelId(String modelId) {
		this.modelId = modelId;
	}

	public void setCompositeId(String compositeId) {
		this.compositeId = compositeId;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setReplies(TWKSearchReplyResult[] replies) {
		this.replies = replies;
	}
}
