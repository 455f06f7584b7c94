/*
 * Wraps a TaskStageDTO with the stage's description and attachments, the same split between
 * summary and detail that TaskDetailDTO makes around TaskDTO. It has no merge helper, so
 * attachments can only be replaced whole through setAttachments.
 */
package com.vp.vpserver.client.model.task;

import java.io.Serializable;

public class TaskStageDetailDTO implements Serializable {

	private TaskStageDTO _basicInfo;
	private String _description;
	private TaskAttachmentDTO[] _attachments;
	public TaskStageDTO getBasicInfo() {
		return _basicInfo;
	}
	public void setBasicInfo(TaskStageDTO basicInfo) {
		this._basicInfo = basicInfo;
	}
	public String getDescription() {
		return _description;
	}
	public void setDescription(String description) {
		this._description = description;
	}
	public TaskAttachmentDTO[] getAttachments() {
		return _attachments;
	}
	public void setAttachments(TaskAttachmentDTO[] attachments) {
		this._attachments = attachments;
	}

	
	
}
