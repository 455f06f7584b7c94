package com.vp.vpserver.client.model.selritia;

import java.io.Serializable;

/**
 * One notification entry. Many of its fields apply only to some values of _type and stay null or 0
 * otherwise.
 */
public class NotificationDTO implements Serializable {

	private int _id;
	/**
	 * The getter is isRead() and the setter is setRead(), not isIsRead(). Bean-style tools map
	 * these to the property "read".
	 */
	private boolean _isRead;
	/**
	 * A plain int code. No range is checked.
	 */
	private int _type;
	/**
	 * This field and _projectName have deprecated accessors; _projectTwId sits alongside them.
	 */
	private int _projectId;
	private String _projectName;
	private String _projectTwId;
	/**
	 * Boxed Integer, so null when the notification has no diagram. _diagramVpId is a separate
	 * string id.
	 */
	private Integer _diagramId;
	private String _diagramVpId;
	private String _wireframeStateVpId;
	private String _diagramName;
	private String _modelId;

	private int _updateByUserId;
	private String _updateByUserName;
	/**
	 * Primitive long, so it defaults to 0 when unset.
	 */
	private long _updateDate;

	/**
	 * These are boxed, so null means the notification has no topic or no content. Unboxing null
	 * throws a NullPointerException.
	 */
	private Integer _topicId;
	private Integer _topicContentId;
	private String _topicContent;

	private String _topic;
	private String _thumbnailPath;
	
	/**
	 * A count of grouped notifications. It defaults to 0, and nothing stops a negative value.
	 */
	private int _groupedCount;
	
	/**
	 * Null when there is no revision, unlike DiagramDTO's primitive _projectRevision.
	 */
	private Integer _revision;
	
	/**
	 * These default to 0 when unset.
	 */
	private int _width;
	private int _height;
	
	/**
	 * Boxed Integer, so null means no action type.
	 */
	private Integer _actionType;
	
	private String _compositeId;
	/**
	 * The array is stored and returned as given, with no copy.
	 */
	private String[] _selectedModelIds;
	
	private String _compositeName;
	private String _shapeName;

	/**
	 * These default to false when unset.
	 */
	private boolean _owned;
	private boolean _followed;
	
	public NotificationDTO() {
	}

	/**
	 * @return the id
	 */
	public int getId() {
		return _id;
	}

	/**
	 * @param id the id to set
	 */
	public void setId(int id) {
		this._id = id;
	}

	/**
	 * @return the isRead
	 */
	public boolean isRead() {
		return _isRead;
	}

	/**
	 * @param isRead the isRead to set
	 */
	public void setRead(boolean isRead) {
		this._isRead = isRead;
	}

	/**
	 * @return the type
	 */
	public int getType() {
		return _type;
	}

	/**
	 * @param type the type to set
	 */
	public void setType(int type) {
		this._type = type;
	}

	/**
	 * @deprecated
	 */
	@Deprecated
	public int getProjectId() {
		// Deprecated. The field stays in place and can still be set, but callers are pointed away
		// from it.
		return _projectId;
	}

	/**
	 * @param projectId the projectId to set
	 */
	@Deprecated
	public void setProjectId(int projectId) {
		this._projectId = projectId;
	}

	/**
	 * @deprecated
	 */
	@Deprecated
	public String getProjectName() {
		// Deprecated like getProjectId(). The name and the int id go together.
		return _projectName;
	}

	/**
	 * @param projectName the projectName to set
	 */
	@Deprecated
	public void setProjectName(String projectName) {
		this._projectName = projectName;
	}

	/**
	 * @return the projectTwId
	 */
	public String getProjectTwId() {
		return _projectTwId;
	}

	/**
	 * @param projectTwId the projectTwId to set
	 */
	public void setProjectTwId(String projectTwId) {
		this._projectTwId = projectTwId;
	}

	/**
	 * @return the diagramName
	 */
	public String getDiagramName() {
		return _diagramName;
	}

	/**
	 * @param diagramName the diagramName to set
	 */
	public void setDiagramName(String diagramName) {
		this._diagramName = diagramName;
	}

	/**
	 * @return the diagramId
	 */
	public Integer getDiagramId() {
		return _diagramId;
	}

	/**
	 * @param diagramId the diagramId to set
	 */
	public void setDiagramId(Integer diagramId) {
		this._diagramId = diagramId;
	}

	/**
	 * @return the diagramVpId
	 */
	public String getDiagramVpId() {
		return _diagramVpId;
	}

	/**
	 * @param diagramVpId the diagramVpId to set
	 */
	public void setDiagramVpId(String diagramVpId) {
		this._diagramVpId = diagramVpId;
	}

	/**
	 * @return the wireframeStateVpId
	 */
	public String getWireframeStateVpId() {
		return _wireframeStateVpId;
	}

	/**
	 * @param wireframeStateVpId the wireframeStateVpId to set
	 */
	public void setWireframeStateVpId(String wireframeStateVpId) {
		this._wireframeStateVpId = wireframeStateVpId;
	}

	/**
	 * @return the modelId
	 */
	public String getModelId() {
		return _modelId;
	}

	/**
	 * @param modelId the modelId to set
	 */
	public void setModelId(String modelId) {
		this._modelId = modelId;
	}

	/**
	 * @return the updateByUserId
	 */
	public int getUpdateByUserId() {
		return _updateByUserId;
	}

	/**
	 * @param updateByUserId the updateByUserId to set
	 */
	public void setUpdateByUserId(int updateByUserId) {
		this._updateByUserId = updateByUserId;
	}

	/**
	 * @return the updateByUserName
	 */
	public String getUpdateByUserName() {
		return _updateByUserName;
	}

	/**
	 * @param updateByUserName the updateByUserName to set
	 */
	public void setUpdateByUserName(String updateByUserName) {
		this._updateByUserName = updateByUserName;
	}

	/**
	 * @param updateDate the updateDate to set
	 */
	public void setUpdateDate(long updateDate) {
		this._updateDate = updateDate;
	}

	/**
	 * @return the updateDate
	 */
	public long getUpdateDate() {
		return _updateDate;
	}

	/**
	 * @return the topic
	 */
	public String getTopic() {
		return _topic;
	}

	/**
	 * @param topic the topic to set
	 */
	public void setTopic(String topic) {
		this._topic = topic;
	}

	/**
	 * @return the topicId
	 */
	public Integer getTopicId() {
		return _topicId;
	}

	/**
	 * @param topicId the topicId to set
	 */
	public void setTopicId(Integer topicId) {
		this._topicId = topicId;
	}

	/**
	 * @return the topicContentId
	 */
	public Integer getTopicContentId() {
		return _topicContentId;
	}

	/**
	 * @param topicContentId the topicContentId to set
	 */
	public void setTopicContentId(Integer topicContentId) {
		this._topicContentId = topicContentId;
	}

	/**
	 * @return the topicContent
	 */
	public String getTopicContent() {
		return _topicContent;
	}

	/**
	 * @param topicContent the topicContent to set
	 */
	public void setTopicContent(String topicContent) {
		this._topicContent = topicContent;
	}

	/**
	 * @return the thumbnailPath
	 */
	public String getThumbnailPath() {
		return _thumbnailPath;
	}

	/**
	 * @param thumbnailPath the thumbnailPath to set
	 */
	public void setThumbnailPath(String thumbnailPath) {
		this._thumbnailPath = thumbnailPath;
	}

	/**
	 * @return the groupedCount
	 */
	public int getGroupedCount() {
		return _groupedCount;
	}

	/**
	 * @param groupedCount the groupedCount to set
	 */
	public void setGroupedCount(int groupedCount) {
		this._groupedCount = groupedCount;
	}

	/**
	 * @return the revision
	 */
	public Integer getRevision() {
		return _revision;
	}

	/**
	 * @param revision the revision to set
	 */
	public void setRevision(Integer revision) {
		this._revision = revision;
	}

	/**
	 * @return the width
	 */
	public int getWidth() {
		return _width;
	}

	/**
	 * @param width the width to set
	 */
	public void setWidth(int width) {
		this._width = width;
	}

	/**
	 * @return the height
	 */
	public int getHeight() {
		return _height;
	}

	/**
	 * @param height the height to set
	 */
	public void setHeight(int height) {
		this._height = height;
	}

	/**
	 * @return the actionType
	 */
	public Integer getActionType() {
		return _actionType;
	}

	/**
	 * @param actionType the actionType to set
	 */
	public void setActionType(Integer actionType) {
		this._actionType = actionType;
	}

	/**
	 * @return the compositeId
	 */
	public String getCompositeId() {
		return _compositeId;
	}

	/**
	 * @param compositeId the compositeId to set
	 */
	public void setCompositeId(String compositeId) {
		this._compositeId = compositeId;
	}

	/**
	 * @return the selectedModelIds
	 */
	public String[] getSelectedModelIds() {
		return _selectedModelIds;
	}

	/**
	 * @param selectedModelIds the selectedModelIds to set
	 */
	public void setSelectedModelIds(String[] selectedModelIds) {
		this._selectedModelIds = selectedModelIds;
	}

	/**
	 * @return the compositeName
	 */
	public String getCompositeName() {
		return _compositeName;
	}

	/**
	 * @param compositeName the compositeName to set
	 */
	public void setCompositeName(String compositeName) {
		this._compositeName = compositeName;
	}

	/**
	 * @return the shapeName
	 */
	public String getShapeName() {
		return _shapeName;
	}

	/**
	 * @param shapeName the shapeName to set
	 */
	public void setShapeName(String shapeName) {
		this._shapeName = shapeName;
	}

	/**
	 * @return the owned
	 */
	public boolean isOwned() {
		return _owned;
	}

	/**
	 * @param owned the owned to set
	 */
	public void setOwned(boolean owned) {
		this._owned = owned;
	}

	/**
	 * @return the followed
	 */
	public boolean isFollowed() {
		return _followed;
	}

	/**
	 * @param followed the followed to set
	 */
	public void setFollowed(boolean followed) {
		this._followed = followed;
	}

	

	
}
