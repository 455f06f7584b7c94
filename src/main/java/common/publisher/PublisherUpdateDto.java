/*
 * Holds one update on a diagram's publisher page as a plain bean. Each private field has a getter
 * and a setter that store or return the value as is, with no checks and no derived values. Because
 * it is Serializable, Java serialization writes every field, thumbnail bytes included.
 */
package common.publisher;

import java.sql.Timestamp;

/**
 * One update (a commit, a topic or a reply) shown to a member on a diagram's publisher page.
 */
public class PublisherUpdateDto implements java.io.Serializable {
	private String diagramName;
	/**
	 * The getter and setter pass this same array by reference, so a caller that changes its
	 * contents changes this object too.
	 */
	private byte[] thumbnail;
	private String diagramVpId;
	/**
	 * Boxed, so this is null until set; the int fields such as id read 0 when they were never set.
	 */
	private Integer diagramId;
	private String modelId;
	private int id;
	private int projectId;
	private String twProjectId;
	private String projectName;
	/**
	 * Primitive, so an update not marked stays false.
	 */
	private boolean read;
	private int type;
	/**
	 * Timestamp is mutable and is held by reference, so changing the passed instance later changes
	 * this field.
	 */
	private Timestamp updateDate;
	private boolean reply;
	/**
	 * Boxed like revision and topicId, so null tells that no value was given, which an int could
	 * not show.
	 */
	private Integer actionType;
	private int branchId;
	private String branchName;
	/**
	 * Stays 0 unless a setter stores a count.
	 */
	private int groupedCount;
	private Integer revision;
	private boolean notMainTopic;
	private String updateByName;
	private String checkInDescription;
	private String topicTitle;
	/**
	 * Boxed and may be null, while topicContentId is an int that reads 0 when unset.
	 */
	private Integer topicId;
	private int topicContentId;
	private String topicContent;

	public String getDiagramName() {
		return diagramName;
	}

	public void setDiagramName(String diagramName) {
		this.diagramName = diagramName;
	}

	public String getDiagramVpId() {
		return diagramVpId;
	}

	public void setDiagramVpId(String diagramVpId) {
		this.diagramVpId = diagramVpId;
	}

	public Integer getDiagramId() {
		return diagramId;
	}

	public void setDiagramId(Integer diagramId) {
		this.diagramId = diagramId;
	}

	public String getModelId() {
		return modelId;
	}

	public void setModelId(String modelId) {
		this.modelId = modelId;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getProjectId() {
		return projectId;
	}

	public void setProjectId(int projectId) {
		this.projectId = projectId;
	}

	public String getTwProjectId() {
		return twProjectId;
	}

	public void setTwProjectId(String twProjectId) {
		this.twProjectId = twProjectId;
	}

	public String getProjectName() {
		return projectName;
	}

	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	public boolean isRead() {
		return read;
	}

	public void setRead(boolean read) {
		this.read = read;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public Timestamp getUpdateDate() {
		return updateDate;
	}

	public void setUpdateDate(Timestamp updateDate) {
		this.updateDate = updateDate;
	}

	public boolean isReply() {
		return reply;
	}

	public void setReply(boolean reply) {
		this.reply = reply;
	}

	public Integer getActionType() {
		return actionType;
	}

	public void setActionType(Integer actionType) {
		this.actionType = actionType;
	}

	public int getBranchId() {
		return branchId;
	}

	public void setBranchId(int branchId) {
		this.branchId = branchId;
	}

	public String getBranchName() {
		return branchName;
	}

	public void setBranchName(String branchName) {
		this.branchName = branchName;
	}

	public int getGroupedCount() {
		return groupedCount;
	}

	public void setGroupedCount(int groupedCount) {
		this.groupedCount = groupedCount;
	}

	public Integer getRevision() {
		return revision;
	}

	public void setRevision(Integer revision) {
		this.revision = revision;
	}

	public boolean isNotMainTopic() {
		return notMainTopic;
	}

	public void setNotMainTopic(boolean notMainTopic) {
		this.notMainTopic = notMainTopic;
	}

	public String getUpdateByName() {
		return updateByName;
	}

	public void setUpdateByName(String updateByName) {
		this.updateByName = updateByName;
	}

	public String getCheckInDescription() {
		return checkInDescription;
	}

	public void setCheckInDescription(String checkInDescription) {
		this.checkInDescription = checkInDescription;
	}

	public String getTopicTitle() {
		return topicTitle;
	}

	public void setTopicTitle(String topicTitle) {
		this.topicTitle = topicTitle;
	}

	public Integer getTopicId() {
		return topicId;
	}

	public void setTopicId(Integer topicId) {
		this.topicId = topicId;
	}

	public int getTopicContentId() {
		return topicContentId;
	}

	public void setTopicContentId(int topicContentId) {
		this.topicContentId = topicContentId;
	}

	public String getTopicContent() {
		return topicContent;
	}

	public void setTopicContent(String topicContent) {
		this.topicContent = topicContent;
	}

	/**
	 * Returns the stored array itself, not a copy.
	 */
	public byte[] getThumbnail() {
		return thumbnail;
	}

	public void setThumbnail(byte[] thumbnail) {
		this.thumbnail = thumbnail;
	}
}
