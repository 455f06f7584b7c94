/*
 * Carries one log entry as a serializable bean: an id, a timestamp, a short type code and text,
 * plus optional ids, a due-date change, tag ids and attachments. LogDTO and MessageLogDTO extend
 * it, each adding who made the entry in its own form.
 */
package com.vp.vpserver.client.model.task;

import java.io.Serializable;

public class AbstractLogDTO implements Serializable {
	
	private int _id;
	private long _logAt;
	private short _type;
	private String _content;
	/**
	 * Boxed Long and Integer fields stay null until set, so null marks an absent value, unlike the
	 * primitive fields above, which read 0 until set.
	 */
	private Long _changeDueDate;
	private Integer[] _changeTags;
	private Integer _projectId;
	private Integer _milestoneId;
	private Integer _taskId;
	private Integer _stageId;
	private String _stageSubject;
	/**
	 * The array setters and getters keep and hand out the caller's own array reference, so later
	 * edits to that array show through here; for Java serialization each element must itself be
	 * serializable.
	 */
	private TaskAttachmentDTO[] _attachments;
	
	
	
	public int getId() {
		return _id;
	}
	
	public void setId(int id) {
		_id = id;
	}
	
	public long getLogAt() {
		return _logAt;
	}
	
	public void setLogAt(long logAt) {
		_logAt = logAt;
	}

	public short getType() {
		return _type;
	}

	public void setType(short type) {
		_type = type;
	}

	public String getContent() {
		return _content;
	}

	public void setContent(String content) {
		_content = content;
	}


	public TaskAttachmentDTO[] getAttachments() {
		return _attachments;
	}
	
	public void setAttachments(TaskAttachmentDTO[] dtos) {
		_attachments = dtos;
	}

	public Long getChangeDueDate() {
		return _changeDueDate;
	}

	public void setChangeDueDate(Long changeDueDate) {
		_changeDueDate = changeDueDate;
	}

	public Integer[] getChangeTags() {
		return _changeTags;
	}

	public void setChangeTags(Integer[] changeTags) {
		_changeTags = changeTags;
	}

	public Integer getProjectId() {
		return _projectId;
	}

	public void setProjectId(Integer projectId) {
		_projectId = projectId;
	}

	public Integer getMilestoneId() {
		return _milestoneId;
	}

	public void setMilestoneId(Integer milestoneId) {
		_milestoneId = milestoneId;
	}

	public Integer getTaskId() {
		return _taskId;
	}

	public void setTaskId(Integer taskId) {
		_taskId = taskId;
	}

	public Integer getStageId() {
		return _stageId;
	}

	public void setStageId(Integer stageId) {
		_stageId = stageId;
	}

	public String getStageSubject() {
		return _stageSubject;
	}

	public void setStageSubject(String stageSubject) {
		_stageSubject = stageSubject;
	}
	

}
