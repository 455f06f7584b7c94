/*
 * Records one log entry on a user story: who logged it, by int id and by name, when it was logged,
 * a short type code, and the content it concerns. That content appears as text plus an optional id
 * in three roles, from, current and reference, alongside an optional sprint id, a reference id and
 * type, and an array of tag ids.
 */
package com.vp.vpserver.shared.scrum;

public class ScUserStoryLogDTO implements java.io.Serializable {
	private String logByName;
	private Integer sprintId;
	private String content;
	private String fromContent;
	private int id;
	/**
	 * fromContentId, contentId and refContentId are boxed Integers and can be null, each
	 * independently of its matching text field.
	 */
	private Integer fromContentId;
	private Integer contentId;
	private Integer refContentId;
	private String refContent;
	/**
	 * Primitive long, so an unset time reads 0.
	 */
	private long logAt;
	private int logBy;
	private short type;
	/**
	 * Nullable Integer, kept separate from refContentId.
	 */
	private Integer referenceId;
	/**
	 * Boxed Short, so it can be null, unlike the primitive short type field.
	 */
	private Short refType;
	private int[] tags;

	public String getLogByName() {
		return logByName;
	}

	public void setLogByName(String logByName) {
		this.logByName = logByName;
	}

	public Integer getSprintId() {
		return sprintId;
	}

	public void setSprintId(Integer sprintId) {
		this.sprintId = sprintId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getFromContent() {
		return fromContent;
	}

	public void setFromContent(String fromContent) {
		this.fromContent = fromContent;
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

	public short getType() {
		return type;
	}

	public void setType(short type) {
		this.type = type;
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
}
