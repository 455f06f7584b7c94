/*
 * Holds the detail view of one task: a TaskDTO with its core fields, plus the description,
 * milestone, counters, loaded logs and attachments, followers, parent, repeat settings and stage
 * data. Most members are plain getters and setters with no checks. The only logic is in
 * prependLogs, appendLogs and appendAttachments, which grow the _logs and _attachments arrays by
 * allocating a combined array. None of them touches _logsCount or _attachmentsCount, so those
 * counters are kept by whoever calls the setters.
 */
package com.vp.vpserver.client.model.task;

import java.io.Serializable;

/**
 * Uses default Java serialization, so every non-transient field's type, including the referenced
 * DTO classes, must itself be serializable or writing an instance throws NotSerializableException.
 */
public class TaskDetailDTO implements Serializable {
	
	/**
	 * Core task fields are kept in a separate TaskDTO; this class adds the detail-only data around
	 * it.
	 */
	private TaskDTO _basicInfo;
	private String _description;
	private MilestoneLookupDTO _milestone;
	private int _submitBy;
	/**
	 * Set only through its setter; appendAttachments does not change it, so it can differ from the
	 * length of _attachments.
	 */
	private int _attachmentsCount;
	private int _subTasksCount;
	private int _subTasksMyAssignedCount;
	private int _subTasksClosedCount;
	private int _dependsOnTasksCount;
	/**
	 * Independent of _logs: the merge methods change the array but leave this count as it was.
	 */
	private int _logsCount;
	/**
	 * May stay null until setLogs or a merge runs; prependLogs and appendLogs treat null as an
	 * empty list.
	 */
	private LogDTO[] _logs;
	private String _autoSavedComment;
	/**
	 * getFollowers hands out this array itself, so edits by a caller change this object's
	 * followers.
	 */
	private int[] _followers;
	private TaskLookupDTO _parent;
	private RepeativeSettingDTO _repeativeSetting;
	
	private TaskProjectDTO _project;
	/**
	 * This and the other wrapper-typed fields (Integer, Long, Short) can be null, which is
	 * distinct from a stored 0.
	 */
	private Integer _remindBefore;
	private Integer _lastReplyMember;
	private long _createdAt;
	
	/**
	 * Starts at 1, unlike the other numeric fields, which start at 0.
	 */
	private short _scheduleType = 1;
	
	private String _externalId;
	private String _fromEmail;
	
	/**
	 * setDescription does not raise this flag; callers that change the description must set it
	 * themselves.
	 */
	private boolean _descriptionChanged = false;
	
	//mark if this task is his/her first time viewing
	private boolean _firstRead;

	private boolean _showingLatestLog;
	
	private Integer _lastReadStoryId;

	/**
	 * Both default to 0 until set.
	 */
	private int _stageId;
	private int _lastStageId;
	
	private boolean _multiStage;
	
	private Long _lastStageDueDate;
	private Integer _prevStageAssignee;
	
	private TaskAttachmentDTO[] _attachments;
	
	private short[] _roleTypes;
	private Short _lastRoleType;
	
	public TaskDTO getBasicInfo() {
		return _basicInfo;
	}

	public void setBasicInfo(TaskDTO basicInfo) {
		this._basicInfo = basicInfo;
	}

	public String getDescription() {
		return _description;
	}

	public void setDescription(String description) {
		this._description = description;
	}

	public MilestoneLookupDTO getMilestone() {
		return _milestone;
	}

	public void setMilestone(MilestoneLookupDTO milestone) {
		this._milestone = milestone;
	}

	public int getSubmitBy() {
		return _submitBy;
	}

	public void setSubmitBy(int submitBy) {
		this._submitBy = submitBy;
	}

	public int getAttachmentsCount() {
		return _attachmentsCount;
	}

	public void setAttachmentsCount(int attachmentsCount) {
		this._attachmentsCount = attachmentsCount;
	}

	public int getSubTasksCount() {
		return _subTasksCount;
	}

	public void setSubTasksCount(int subTasksCount) {
		this._subTasksCount = subTasksCount;
	}

	public int getSubTasksMyAssignedCount() {
		return _subTasksMyAssignedCount;
	}

	public void setSubTasksMyAssignedCount(int subTasksMyAssignedCount) {
		this._subTasksMyAssignedCount = subTasksMyAssignedCount;
	}

	public int getSubTasksClosedCount() {
		return _subTasksClosedCount;
	}

	public void setSubTasksClosedCount(int subTasksClosedCount) {
		this._subTasksClosedCount = subTasksClosedCount;
	}

	public int getDependsOnTasksCount() {
		return _dependsOnTasksCount;
	}

	public void setDependsOnTasksCount(int dependsOnTasksCount) {
		this._dependsOnTasksCount = dependsOnTasksCount;
	}

	public int getLogsCount() {
		return _logsCount;
	}

	public void setLogsCount(int logsCount) {
		this._logsCount = logsCount;
	}

	/**
	 * Returns the internal array, not a copy; a later merge replaces the reference, so an array
	 * obtained earlier keeps its old contents.
	 */
	public LogDTO[] getLogs() {
		return _logs;
	}

	public void setLogs(LogDTO[] logs) {
		this._logs = logs;
	}

	public int[] getFollowers() {
		return _followers;
	}

	public void setFollowers(int[] followers) {
		this._followers = followers;
	}

	public TaskLookupDTO getParent() {
		return _parent;
	}

	public void setParent(TaskLookupDTO parent) {
		this._parent = parent;
	}

	public String getAutoSavedComment() {
		return _autoSavedComment;
	}

	public void setAutoSavedComment(String autoSavedComment) {
		this._autoSavedComment = autoSavedComment;
	}

	public RepeativeSettingDTO getRepeativeSetting() {
		return _repeativeSetting;
	}

	public void setRepeativeSetting(RepeativeSettingDTO repeativeSetting) {
		this._repeativeSetting = repeativeSetting;
	}

	/**
	 * Places the given logs before the current ones. A null _logs is treated as empty.
	 * Example: current [a,b] with new [x] becomes [x,a,b].
	 */
	public void prependLogs(LogDTO... logsToCombine) {
		// A null or empty argument returns at once, so a null _logs stays null in that case.
		if(logsToCombine == null || logsToCombine.length == 0) {
			return;
		}
		// Prints the count to standard output on each non-empty call.
		System.out.println("prepend logs: " + logsToCombine.length);
		
		if(_logs == null) {
			_logs = new LogDTO[0];
		}
		// Sized to hold both; with two current logs and one new log the result has length 3.
		LogDTO[] newLogs = new LogDTO[_logs.length + logsToCombine.length];

		int newIndex = 0;
		// Fills the front first: in that example, the new log goes to index 0, then the loop below
		// writes the current logs to indexes 1 and 2.
		for(int i = 0; i < logsToCombine.length; i++) {
			newLogs[newIndex++] = logsToCombine[i];
		}
		for(int i = 0; i < _logs.length; i++) {
			newLogs[newIndex++] = _logs[i];
		}
		// Swaps in the new array; the old one is left unchanged for anyone still holding it.
		this._logs = newLogs;
	}
	
	/**
	 * Adds the given logs after the current ones; for example, current [a,b] with new [x,y]
	 * becomes [a,b,x,y]. A null or empty argument leaves everything as it was.
	 */
	public void appendLogs(LogDTO... logsToCombine) {
		if(logsToCombine == null || logsToCombine.length == 0) {
			return;
		}
		System.out.println("append logs: " + logsToCombine.length);
		
		if(_logs == null || _logs.length == 0) {
			// With nothing stored yet, the caller's array is kept as is, without copying, so later
			// writes to that array show through here.
			this._logs = logsToCombine;
			
		} else {
			LogDTO[] newLogs = new LogDTO[_logs.length + logsToCombine.length];

			System.arraycopy(_logs, 0, newLogs, 0, _logs.length);
			// Puts the new logs right after the current ones; with two current logs, the first new
			// one lands at index 2.
			System.arraycopy(logsToCombine, 0, newLogs, _logs.length, logsToCombine.length);
	
			this._logs = newLogs;
		}

	}

	public void setProject(TaskProjectDTO project) {
		this._project = project;
	}

	public TaskProjectDTO getProject() {
		return _project;
	}

	public void setRemindBefore(Integer remindBefore) {
		this._remindBefore = remindBefore;
	}

	public Integer getRemindBefore() {
		return _remindBefore;
	}

	public String getExternalId() {
		return _externalId;
	}

	public void setExternalId(String externalId) {
		this._externalId = externalId;
	}

	public String getFromEmail() {
		return _fromEmail;
	}

	public void setFromEmail(String fromEmail) {
		this._fromEmail = fromEmail;
	}

	public Integer getLastReplyMember() {
		return _lastReplyMember;
	}

	public void setLastReplyMember(Integer lastReplyMember) {
		this._lastReplyMember = lastReplyMember;
	}

	public long getCreatedAt() {
		return _createdAt;
	}

	public void setCreatedAt(long createdAt) {
		this._createdAt = createdAt;
	}

	public short getScheduleType() {
		return _scheduleType;
	}

	public void setScheduleType(short scheduleType) {
		this._scheduleType = scheduleType;
	}
	
	public boolean isDescriptionChanged() {
		return _descriptionChanged;
	}

	public void setDescriptionChanged(boolean descriptionChanged) {
		this._descriptionChanged = descriptionChanged;
	}
	
	public boolean isFirstRead() {
		return _firstRead;
	}

	public void setFirstRead(boolean firstRead) {
		this._firstRead = firstRead;
	}

	public boolean isShowingLatestLog() {
		return _showingLatestLog;
	}

	public void setShowingLatestLog(boolean showingLatestLog) {
		this._showingLatestLog = showingLatestLog;
	}
	
	public Integer getLastReadStoryId() {
		return _lastReadStoryId;
	}

	public void setLastReadStoryId(Integer lastReadStoryId) {
		this._lastReadStoryId = lastReadStoryId;
	}

	public int getStageId() {
		return _stageId;
	}

	public void setStageId(int stageId) {
		this._stageId = stageId;
	}

	public int getLastStageId() {
		return _lastStageId;
	}

	public void setLastStageId(int lastStageId) {
		this._lastStageId = lastStageId;
	}

	public boolean isMultiStage() {
		return _multiStage;
	}

	public void setMultiStage(boolean multiStage) {
		this._multiStage = multiStage;
	}

	public Long getLastStageDueDate() {
		return _lastStageDueDate;
	}

	public void setLastStageDueDate(Long lastStageDueDate) {
		this._lastStageDueDate = lastStageDueDate;
	}

	public Integer getPrevStageAssignee() {
		return _prevStageAssignee;
	}

	public void setPrevStageAssignee(Integer prevStageAssignee) {
		this._prevStageAssignee = prevStageAssignee;
	}

	public TaskAttachmentDTO[] getAttachments() {
		return _attachments;
	}

	public void setAttachments(TaskAttachmentDTO[] attachments) {
		this._attachments = attachments;
	}
	
	/**
	 * Same pattern as appendLogs, applied to _attachments: a null or empty argument changes
	 * nothing, and the new items go after the current ones.
	 */
	public void appendAttachments(TaskAttachmentDTO... attsToCombine) {
		if(attsToCombine == null || attsToCombine.length == 0) {
			return;
		}
		System.out.println("append attachments: " + attsToCombine.length);
		
		if(_attachments == null || _attachments.length == 0) {
			// The caller's array is stored directly when no attachments exist yet.
			this._attachments = attsToCombine;
			
		} else {
			TaskAttachmentDTO[] newAttachments = new TaskAttachmentDTO[_attachments.length + attsToCombine.length];

			System.arraycopy(_attachments, 0, newAttachments, 0, _attachments.length);
			// Starts at offset _attachments.length, so current [a] plus new [x,y] gives [a,x,y].
			System.arraycopy(attsToCombine, 0, newAttachments, _attachments.length, attsToCombine.length);
	
			this._attachments = newAttachments;
		}

	}

	/**
	 * Returns the stored array itself, so a caller's changes are visible here.
	 */
	public short[] getRoleTypes() {
		return _roleTypes;
	}

	public void setRoleTypes(short[] roleTypes) {
		this._roleTypes = roleTypes;
	}

	public Short getLastRoleType() {
		return _lastRoleType;
	}

	public void setLastRoleType(Short lastRoleType) {
		this._lastRoleType = lastRoleType;
	}
}
