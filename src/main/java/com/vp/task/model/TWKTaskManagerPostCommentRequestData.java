/*
 * Request payload for posting a comment on a task. It carries the comment text, attachment names,
 * MIME types and upload ids, diagram ids with java.awt.Rectangle bounds, state and file ids, an
 * optional status and assignee, and a changeStatus flag.
 */
package com.vp.task.model;

public class TWKTaskManagerPostCommentRequestData extends TWKTaskManagerRequestData {
	private static final long serialVersionUID = 1L;

	private int taskId;
	/**
	 * diagramIds and bounds are separate arrays; nothing here keeps their lengths equal, so any
	 * pairing by index rests on the sender and reader.
	 */
	private String[] diagramIds;
	/**
	 * Using java.awt.Rectangle makes this class depend on the AWT classes being present at
	 * runtime.
	 */
	private java.awt.Rectangle[] bounds;
	private String comment;
	/**
	 * The three attachment arrays are independent fields, and their lengths are never checked
	 * against each other.
	 */
	private String[] attachmentNames;
	private String[] attachmentMimes;
	private String[] attachmentUploadIds;
	/**
	 * A String project id, unlike the int ids in most other requests in this package.
	 */
	private String projectId;
	private String[] stateIds;
	private String[] twFileIds;
	/**
	 * Boxed Short, so null can mean no status was given; assignee below is boxed for the same
	 * reason.
	 */
	private Short status;
	private Integer assignee;
	/**
	 * Primitive flag, false unless setChangeStatus(true) is called, and set separately from status
	 * rather than derived from it.
	 */
	private boolean changeStatus;

	public int getTaskId() {
		return taskId;
	}

	public void setTaskId(int taskId) {
		this.taskId = taskId;
	}

	public String[] getDiagramIds() {
		return diagramIds;
	}

	public void setDiagramIds(String[] diagramIds) {
		this.diagramIds = diagramIds;
	}

	public java.awt.Rectangle[] getBounds() {
		return bounds;
	}

	public void setBounds(java.awt.Rectangle[] bounds) {
		this.bounds = bounds;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String[] getAttachmentNames() {
		return attachmentNames;
	}

	public void setAttachmentNames(String[] attachmentNames) {
		this.attachmentNames = attachmentNames;
	}

	public String[] getAttachmentMimes() {
		return attachmentMimes;
	}

	public void setAttachmentMimes(String[] attachmentMimes) {
		this.attachmentMimes = attachmentMimes;
	}

	public String[] getAttachmentUploadIds() {
		return attachmentUploadIds;
	}

	public void setAttachmentUploadIds(String[] attachmentUploadIds) {
		this.attachmentUploadIds = attachmentUploadIds;
	}

	public String getProjectId() {
		return projectId;
	}

	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}

	public String[] getStateIds() {
		return stateIds;
	}

	public void setStateIds(String[] stateIds) {
		this.stateIds = stateIds;
	}

	public String[] getTwFileIds() {
		return twFileIds;
	}

	public void setTwFileIds(String[] twFileIds) {
		this.twFileIds = twFileIds;
	}

	public Short getStatus() {
		return status;
	}

	public void setStatus(Short status) {
		this.status = status;
	}

	public Integer getAssignee() {
		return assignee;
	}

	public void setAssignee(Integer assignee) {
		this.assignee = assignee;
	}

	public boolean isChangeStatus() {
		return changeStatus;
	}

	public void setChangeStatus(boolean changeStatus) {
		this.changeStatus = changeStatus;
	}
}
