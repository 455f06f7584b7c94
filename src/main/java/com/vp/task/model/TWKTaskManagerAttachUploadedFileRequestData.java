/*
 * Request data with a task id, an attachment name, a MIME string and an upload id, a
 * java.awt.Rectangle of diagram bounds, string project, diagram and state ids, and twFileId. Every
 * accessor stores or returns the value as given.
 */
package com.vp.task.model;

public class TWKTaskManagerAttachUploadedFileRequestData extends TWKTaskManagerRequestData {
	private static final long serialVersionUID = 1L;

	private int taskId;
	/**
	 * java.awt.Rectangle implements Serializable, so this field serializes along with the request.
	 * It holds int x, y, width and height and may itself be null. It also makes this class depend
	 * on the java.awt package.
	 */
	private java.awt.Rectangle diagramBounds;
	private String attachmentName;
	private String attachmentMime;
	private String attachmentUploadId;
	/**
	 * A String, like TWKTaskAttachment.projectId, not the int projectId that TWKTaskDetail and
	 * TWKSearchTask use.
	 */
	private String projectId;
	private String diagramId;
	private String stateId;
	private String twFileId;

	public int getTaskId() {
		return taskId;
	}

	public void setTaskId(int taskId) {
		this.taskId = taskId;
	}

	public java.awt.Rectangle getDiagramBounds() {
		return diagramBounds;
	}

	public void setDiagramBounds(java.awt.Rectangle diagramBounds) {
		this.diagramBounds = diagramBounds;
	}

	public String getAttachmentName() {
		return attachmentName;
	}

	public void setAttachmentName(String attachmentName) {
		this.attachmentName = attachmentName;
	}

	public String getAttachmentMime() {
		return attachmentMime;
	}

	public void setAttachmentMime(String attachmentMime) {
		this.attachmentMime = attachmentMime;
	}

	public String getAttachmentUploadId() {
		return attachmentUploadId;
	}

	public void setAttachmentUploadId(String attachmentUploadId) {
		this.attachmentUploadId = attachmentUploadId;
	}

	public String getProjectId() {
		return projectId;
	}

	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}

	public String getDiagramId() {
		return diagramId;
	}

	public void setDiagramId(String diagramId) {
		this.diagramId = diagramId;
	}

	public String getStateId() {
		return stateId;
	}

	public void setStateId(String stateId) {
		this.stateId = stateId;
	}

	public String getTwFileId() {
		return twFileId;
	}

	public void setTwFileId(String twFileId) {
		this.twFileId = twFileId;
	}
}
