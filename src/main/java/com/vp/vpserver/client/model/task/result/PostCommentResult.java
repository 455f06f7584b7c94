/*
 * Holds the reply to posting a comment on a task as a serializable value. It contains a short
 * status code, log entries, a stage detail record and several nullable Integer ids. The
 * seven-argument constructor fills every field, while the setters cover every field except the
 * role assignee.
 */
package com.vp.vpserver.client.model.task.result;

import com.vp.vpserver.client.model.task.LogDTO;
import com.vp.vpserver.client.model.task.TaskStageDetailDTO;

import java.io.Serializable;

@SuppressWarnings("serial")
public class PostCommentResult implements Serializable {

	/**
	 * A primitive short, so an unset status reads as zero.
	 */
	private short _status;
	private LogDTO[] _logs;
	private Integer _lastReplyMember;
	private TaskStageDetailDTO _taskStageDetail;
	private Integer _roleAssignee;
	private Integer _lastStageId;
	private Integer _prevStageAssignee;

	public PostCommentResult() {
		super();
	}

	/**
	 * After the stage detail, the parameters come in the order last stage id, previous stage
	 * assignee, role assignee. That differs from the field order, so callers must follow this
	 * signature rather than the field list.
	 */
	public PostCommentResult(short status, LogDTO[] logs, Integer lastReplyMember, TaskStageDetailDTO taskStageDetail,
			Integer lastStageId, Integer prevStageAssignee, Integer roleAssignee) {
		super();
		this._status = status;
		this._logs = logs;
		this._lastReplyMember = lastReplyMember;
		this._taskStageDetail = taskStageDetail;
		this._lastStageId = lastStageId;
		this._prevStageAssignee = prevStageAssignee;
		this._roleAssignee = roleAssignee;
	}

	public short getStatus() {
		return _status;
	}

	public void setStatus(short status) {
		_status = status;
	}

	public LogDTO[] getLogs() {
		return _logs;
	}

	public void setLogs(LogDTO[] logs) {
		_logs = logs;
	}

	public Integer getLastReplyMember() {
		return _lastReplyMember;
	}

	public void setLastReplyMember(Integer lastReplyMember) {
		this._lastReplyMember = lastReplyMember;
	}

	public TaskStageDetailDTO getTaskStageDetail() {
		return _taskStageDetail;
	}

	public void setTaskStageDetail(TaskStageDetailDTO taskStageDetail) {
		_taskStageDetail = taskStageDetail;
	}

	public Integer getLastStageId() {
		return _lastStageId;
	}

	public void setLastStageId(Integer lastStageId) {
		this._lastStageId = lastStageId;
	}

	public Integer getPrevStageAssignee() {
		return _prevStageAssignee;
	}

	public void setPrevStageAssignee(Integer prevStageAssignee) {
		this._prevStageAssignee = prevStageAssignee;
	}

	/**
	 * Read-only here: the value comes only from the full constructor and stays null after the
	 * no-argument one.
	 */
	public Integer getRoleAssignee() {
		return _roleAssignee;
	}

}
