/*
 * Holds a flat record for a user story log entry: ids, texts, estimation figures, member and tag
 * arrays, and a long time value, all read and written through plain getter and setter pairs with
 * no logic between them. Because it implements java.io.Serializable, it can cross a serialization
 * boundary as one object graph. Several fields come in pairs, a "from" one and a plain one
 * (fromContent/content, fromContentId/contentId, fromUseCaseId/useCaseId, and the two estimation
 * user id and name pairs). The class fills none of them itself, so which side of a pair is set
 * depends entirely on the code that builds the object.
 */
package com.vp.vpserver.shared.uexceler;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class's shape. Adding,
 * removing or retyping a field changes that value, and a stream written with the old shape then
 * fails to read.
 */
public class UxUserStoryLogDTO implements java.io.Serializable {
	private String fromContent;
	private String content;
	private String logByName;
	/**
	 * The member ids are stored as given, and getMembers returns this same array rather than a
	 * copy. Anything a caller writes into the array shows up in this object.
	 */
	private int[] members;
	private Integer estimationFromUserInfoId;
	private Integer estimationUserInfoId;
	/**
	 * Nothing here ties this array's length or order to members. A reader that pairs the two
	 * arrays by index must check the lengths itself.
	 */
	private String[] memberNames;
	/**
	 * id and logBy are primitives, so when never set they read as 0. The Integer fields, in
	 * contrast, stay null, which lets a caller tell "not given" from 0.
	 */
	private int id;
	private Integer fromContentId;
	private Integer contentId;
	private Integer refContentId;
	private String refContent;
	/**
	 * logAt is stored and returned as a bare long, with no unit conversion in this class. It
	 * defaults to 0 when never set.
	 */
	private long logAt;
	private int logBy;
	private Integer sprintId;
	/**
	 * As a primitive short, type reads as 0 when unset, so 0 cannot mark "no type". refType and
	 * taggedValueType are wrapper Shorts and can be null.
	 */
	private short type;
	private Integer fromUseCaseId;
	private Integer useCaseId;
	private Integer useCaseStatementId;
	private Integer referenceId;
	private Short refType;
	private int[] tags;
	/**
	 * These Floats are null when no estimate was given, which is distinct from 0.0f. Assigning a
	 * null one to a float variable auto-unboxes it and throws NullPointerException.
	 */
	private Float estimationDays;
	private Float estimationOriginalDays;
	private Short taggedValueType;
	private String estimationFromUserName;
	private String estimationUserName;

	public String getFromContent() {
		return fromContent;
	}

	public void setFromContent(String fromContent) {
		this.fromContent = fromContent;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getLogByName() {
		return logByName;
	}

	public void setLogByName(String logByName) {
		this.logByName = logByName;
	}

	public int[] getMembers() {
		return members;
	}

	public void setMembers(int[] members) {
		this.members = members;
	}

	public Integer getEstimationFromUserInfoId() {
		return estimationFromUserInfoId;
	}

	public void setEstimationFromUserInfoId(Integer estimationFromUserInfoId) {
		this.estimationFromUserInfoId = estimationFromUserInfoId;
	}

	public Integer getEstimationUserInfoId() {
		return estimationUserInfoId;
	}

	public void setEstimationUserInfoId(Integer estimationUserInfoId) {
		this.estimationUserInfoId = estimationUserInfoId;
	}

	public String[] getMemberNames() {
		return memberNames;
	}

	public void setMemberNames(String[] memberNames) {
		this.memberNames = memberNames;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public Integer getFromContentId() {
		return fromContentId;
	}

	public void setFromContentId(Integer fromContentId) {
		this.fromContentId = fromContentId;
	}

	public Integer getContentId() {
		return contentId;
	}

	public void setContentId(Integer contentId) {
		this.contentId = contentId;
	}

	public Integer getRefContentId() {
		return refContentId;
	}

	public void setRefContentId(Integer refContentId) {
		this.refContentId = refContentId;
	}

	public String getRefContent() {
		return refContent;
	}

	public void setRefContent(String refContent) {
		this.refContent = refContent;
	}

	public long getLogAt() {
		return logAt;
	}

	public void setLogAt(long logAt) {
		this.logAt = logAt;
	}

	public int getLogBy() {
		return logBy;
	}

	public void setLogBy(int logBy) {
		this.logBy = logBy;
	}

	public Integer getSprintId() {
		return sprintId;
	}

	public void setSprintId(Integer sprintId) {
		this.sprintId = sprintId;
	}

	public short getType() {
		return type;
	}

	public void setType(short type) {
		this.type = type;
	}

	public Integer getFromUseCaseId() {
		return fromUseCaseId;
	}

	public void setFromUseCaseId(Integer fromUseCaseId) {
		this.fromUseCaseId = fromUseCaseId;
	}

	public Integer getUseCaseId() {
		return useCaseId;
	}

	public void setUseCaseId(Integer useCaseId) {
		this.useCaseId = useCaseId;
	}

	public Integer getUseCaseStatementId() {
		return useCaseStatementId;
	}

	public void setUseCaseStatementId(Integer useCaseStatementId) {
		this.useCaseStatementId = useCaseStatementId;
	}

	public Integer getReferenceId() {
		return referenceId;
	}

	public void setReferenceId(Integer referenceId) {
		this.referenceId = referenceId;
	}

	public Short getRefType() {
		return refType;
	}

	public void setRefType(Short refType) {
		this.refType = refType;
	}

	public int[] getTags() {
		return tags;
	}

	public void setTags(int[] tags) {
		this.tags = tags;
	}

	public Float getEstimationDays() {
		return estimationDays;
	}

	public void setEstimationDays(Float estimationDays) {
		this.estimationDays = estimationDays;
	}

	public Float getEstimationOriginalDays() {
		return estimationOriginalDays;
	}

	public void setEstimationOriginalDays(Float estimationOriginalDays) {
		this.estimationOriginalDays = estimationOriginalDays;
	}

	public Short getTaggedValueType() {
		return taggedValueType;
	}

	public void setTaggedValueType(Short taggedValueType) {
		this.taggedValueType = taggedValueType;
	}

	public String getEstimationFromUserName() {
		return estimationFromUserName;
	}

	public void setEstimationFromUserName(String estimationFromUserName) {
		this.estimationFromUserName = estimationFromUserName;
	}

	public String getEstimationUserName() {
		return estimationUserName;
	}

	public void setEstimationUserName(String estimationUserName) {
		this.estimationUserName = estimationUserName;
	}
}
