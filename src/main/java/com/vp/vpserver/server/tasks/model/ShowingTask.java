/*
 * Describes how one task should be shown and which extras to include: attachments, sub-tasks, logs
 * from a point, the latest log, a stage. It also tracks whether the record was modified or its
 * sub-task count changed.
 */
package com.vp.vpserver.server.tasks.model;

public class ShowingTask {

	private int _taskId;

	private int _milestoneId;

	private boolean _showAttachments = false;
	
	private boolean _showSubTasks = false;
	
	/**
	 * Nullable, so null can mean no log starting point was given; the latest-log and modified
	 * flags start false.
	 */
	private Integer _showLogsFrom;
	
	private boolean _showLatestLog;
	
	private boolean _modified;
	
	private boolean _subTasksCountChanged = false;
	
	/**
	 * Null means no stage was requested.
	 */
	private Integer _showStageId;
	

	public int getTaskId() {
		return _taskId;
	}

	public void setTaskId(int taskId) {
		this._taskId = taskId;
		// Assigning a task id clears the modified flag, so setModified(true) must come after
		// setTaskId or it is lost. Setting the milestone or any display option leaves the flag
		// alone.
		this._modified = false;
	}

	public int getMilestoneId() {
		return _milestoneId;
	}

	public void setMilestoneId(int milestoneId) {
		this._milestoneId = milestoneId;
	}

	public boolean isShowAttachments() {
		return _showAttachments;
	}

	public void setShowAttachments(boolean showAttachments) {
		this._showAttachments = showAttachments;
	}

	public boolean isShowSubTasks() {
		return _showSubTasks;
	}

	public void setShowSubTasks(boolean showSubTasks) {
		this._showSubTasks = showSubTasks;
	}

	public Integer getShowLogsFrom() {
		return _showLogsFrom;
	}

	public void setShowLogsFrom(Integer showLogsFrom) {
		this._showLogsFrom = showLogsFrom;
	}

	public boolean isShowLatestLog() {
		return _showLatestLog;
	}

	public void setShowLatestLog(boolean showLatestLog) {
		this._showLatestLog = showLatestLog;
	}

	public boolean isModified() {
		return _modified;
	}

	public void setModified(boolean modified) {
		this._modified = modified;
	}

	public boolean isSubTasksCountChanged() {
		return _subTasksCountChanged;
	}

	public void setSubTasksCountChanged(boolean subTasksCountChanged) {
		this._subTasksCountChanged = subTasksCountChanged;
	}

	public Integer getShowStageId() {
		return _showStageId;
	}

	public void setShowStageId(Integer showStageId) {
		this._showStageId = showStageId;
	}
}
