/*
 * Flat record for one notification: its int type, topic text and ids, project, the user who made
 * the update and its time, diagram identity and thumbnail size, a grouped count, and composite or
 * shape names. The nullable Integer fields can be absent, while the primitive fields fall back to
 * 0 or false. It is listed in TWKNotificationList and heads TWKNotificationDetail.
 */
package com.vp.selritia.model;

public class TWKNotification implements java.io.Serializable {

	/**
	 * id and type are plain ints; this class stores type as given and does not interpret it.
	 */
	private int id;
	private int type;
	private String topic;
	/**
	 * topicId and topicContentId are boxed, so an unset value is null and is not the same as an id
	 * of 0.
	 */
	private Integer topicId;
	private Integer topicContentId;
	private String topicContent;
	private int projectId;
	private String projectName;
	private String projectTwId;
	private String modelId;
	private int updateByUserId;
	private String updateByUserName;
	/**
	 * A primitive long that reads 0 until set.
	 */
	private long updateDate;
	private boolean read;
	/**
	 * Boxed, so it can be null, unlike projectId, which is an int that reads 0.
	 */
	private Integer diagramId;
	private String diagramVpId;
	private String wireframeStateVpId;
	private String diagramName;
	/**
	 * A plain int, with no check here that it is positive.
	 */
	private int groupedCount;
	private Integer revision;
	private String thumbnailPath;
	/**
	 * width and height are primitive ints that read 0 when unset.
	 */
	private int width;
	private int height;
	/**
	 * A nullable Integer, so no action type can be told apart from a code of 0.
	 */
	private Integer actionType;
	private String compositeId;
	/**
	 * Stored as the caller's array, so later writes to that array are visible here.
	 */
	private String[] selectedModelIds;
	private String compositeName;
	private String shapeName;
	/**
	 * owned and followed are plain booleans that read false until set.
	 */
	private boolean owned;
	private boolean followed;

	public void setId(int id) {
		this.id = id;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setTopic(String topic) {
		this.topic = topic;
	}

	public void setTopicId(Integer topicId) {
		this.topicId = topicId;
	}

	public void setTopicContentId(Integer topicContentId) {
		this.topicContentId = topicContentId;
	}

	public void setTopicContent(String topicContent) {
		this.topicContent = topicContent;
	}

	public void setProjectId(int projectId) {
		this.projectId = projectId;
	}

	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	public void setProjectTwId(String projectTwId) {
		this.projectTwId = projectTwId;
	}

	public void setModelId(String modelId) {
		this.modelId = modelId;
	}

	public void setUpdateByUserId(int updateByUserId) {
		this.updateByUserId = updateByUserId;
	}

	public void setUpdateByUserName(String updateByUserName) {
		this.updateByUserName = updateByUserName;
	}

	public void setUpdateDate(long updateDate) {
		this.updateDate = updateDate;
	}

	public void setRead(boolean read) {
		this.read = read;
	}

	public void setDiagramId(Integer diagramId) {
		this.diagramId = diagramId;
	}

	public void setDiagramVpId(String diagramVpId) {
		this.diagramVpId = diagramVpId;
	}

	public void setWireframeStateVpId(String wireframeStateVpId) {
		this.wireframeStateVpId = wireframeStateVpId;
	}

	public void setDiagramName(String diagramName) {
		this.diagramName = diagramName;
	}

	public void setGroupedCount(int groupedCount) {
		this.groupedCount = groupedCount;
	}

	public void setRevision(Integer revision) {
		this.revision = revision;
	}

	public void setThumbnailPath(String thumbnailPath) {
		this.thumbnailPath = thumbnailPath;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public void setActionType(Integer actionType) {
		this.actionType = actionType;
	}

	public void setCompositeId(String compositeId) {
		this.compositeId = compositeId;
	}

	public void setSelectedModelIds(String[] selectedModelIds) {
		this.selectedModelIds = selectedModelIds;
	}

	public void setCompositeName(String compositeName) {
		this.compositeName = compositeName;
	}

	public void setShapeName(String shapeName) {
		this.shapeName = shapeName;
	}

	public void setOwned(boolean owned) {
		this.owned = owned;
	}

	public void setFollowed(boolean followed) {
		this.followed = followed;
	}
}
