package com.vp.task.model;

public class TWKTaskManagerPostCommentRequestData extends TWKTaskManagerRequestData {
	private static final long serialVersionUID = 1L;

	private int taskId;
	private int[] diagramIds;
	private java.awt.Rectangle[] bounds;
	private String comment;
	private String[] attachmentNames;
	private String[] attachmentMimes;
	private int[] attachmentUploadIds;
	private int projectId;
	private int[] stateIds;
	private int[] twFileIds;
	private int status;
	private int assignee;
	private boolean changeStatus;

	public int getTaskId() {
		return taskId;
	}

	public void setTaskId(int taskId) {
		this.taskId = taskId;
	}

	public int[] getDiagramIds() {
		return diagramIds;
	}

	public void setDiagramIds(int[] diagramIds) {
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

	public int[] getAttachmentUploadIds() {
		return attachmentUploadIds;
	}

	public void setAttachmentUploadIds(int[] attachmentUploadIds) {
		this.attachmentUploadIds = attachmentUploadIds;
	}

	public int getProjectId() {
		return projectId;
	}

	public void setProjectId(int projectId) {
		this.projectId = projectId;
	}

	public int[] getStateIds() {
		return stateIds;
	}

	public void setStateIds(int[] stateIds) {
		this.stateIds = stateIds;
	}

	public int[] getTwFileIds() {
		return twFileIds;
	}

	public void setTwFileIds(int[] twFileIds) {
		this.twFileIds = twFileIds;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getAssignee() {
		return assignee;
	}

	public void setAssignee(int assignee) {
		this.assignee = assignee;
	}

	public boolean isChangeStatus() {
		return changeStatus;
	}

	public void setChangeStatus(boolean changeStatus) {
		this.changeStatus = changeStatus;
	}
}
