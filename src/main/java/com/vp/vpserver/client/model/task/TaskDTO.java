/*
 * Carries the summary fields of one task, and TaskDetailDTO reuses it as its basic info part.
 * Fields that may be absent use wrapper types such as Integer and Long, so null can be told apart
 * from zero. Ids such as _projectId and _milestoneId are primitives and default to 0. The copy
 * constructor lets a caller start a new instance from an existing one, and isSubTask derives its
 * answer from the parent id alone.
 */
package com.vp.vpserver.client.model.task;

import java.io.Serializable;

public class TaskDTO implements Serializable {

	private int _id;
	private String _subject;
	/**
	 * _assignTo and _verifyBy are Integer, so null stands for no member set, which is different
	 * from member 0.
	 */
	private Integer _assignTo;
	private Integer _verifyBy;
	private short _status;
	private Long _dueDate;
	private int[] _tags;

	private int _projectId;
	private int _milestoneId;
	private short _repeativeType;
	private Integer _parentTaskId;
	private String _milestoneName;

	private Long _startDate;
	private Short _roleType;
	private String _roleStatus;
	private int _completePercent;
	private Integer _effort;

	public TaskDTO() {
	}

	/**
	 * Copies every field through the source's getters, and a null basicInfo throws
	 * NullPointerException at the first call. The String and wrapper fields end up pointing at the
	 * same objects. _tags points at the same int array, so changing an element of getTags() on
	 * either instance is seen by both.
	 */
	public TaskDTO(TaskDTO basicInfo) {
		this._id = basicInfo.getId();
		this._subject = basicInfo.getSubject();
		this._assignTo = basicInfo.getAssignTo();
		this._verifyBy = basicInfo.getVerifyBy();
		this._status = basicInfo.getStatus();
		this._dueDate = basicInfo.getDueDate();
		this._tags = basicInfo.getTags();
		
		this._projectId = basicInfo.getProjectId();
		this._milestoneId = basicInfo.getMilestoneId();
		this._repeativeType = basicInfo.getRepeativeType();
		this._parentTaskId = basicInfo.getParentTaskId();
		this._milestoneName = basicInfo.getMilestoneName();

		this._startDate = basicInfo.getStartDate();
		this._roleType = basicInfo.getRoleType();
		this._roleStatus = basicInfo.getRoleStatus();
		this._completePercent = basicInfo.getCompletePercent();
		this._effort = basicInfo.getEffort();
	}

	public int getId() {
		return _id;
	}

	public void setId(int id) {
		this._id = id;
	}

	public String getSubject() {
		return _subject;
	}

	public void setSubject(String subject) {
		this._subject = subject;
	}

	public Integer getAssignTo() {
		return _assignTo;
	}

	public void setAssignTo(Integer assignTo) {
		this._assignTo = assignTo;
	}

	public Integer getVerifyBy() {
		return _verifyBy;
	}

	public void setVerifyBy(Integer verifyBy) {
		this._verifyBy = verifyBy;
	}

	public short getStatus() {
		return _status;
	}

	public void setStatus(short status) {
		this._status = status;
	}

	public int[] getTags() {
		return _tags;
	}

	public void setTags(int[] tags) {
		this._tags = tags;
	}

	public Long getDueDate() {
		return _dueDate;
	}

	public void setDueDate(Long dueDate) {
		this._dueDate = dueDate;
	}

	public int getProjectId() {
		return _projectId;
	}

	public void setProjectId(int projectId) {
		this._projectId = projectId;
	}

	public int getMilestoneId() {
		return _milestoneId;
	}

	public void setMilestoneId(int milestoneId) {
		this._milestoneId = milestoneId;
	}

	public short getRepeativeType() {
		return _repeativeType;
	}

	public void setRepeativeType(short repeativeType) {
		this._repeativeType = repeativeType;
	}

	public Integer getParentTaskId() {
		return _parentTaskId;
	}

	public void setParentTaskId(Integer parentTaskId) {
		this._parentTaskId = parentTaskId;
	}

	public String getMilestoneName() {
		return _milestoneName;
	}

	public void setMilestoneName(String milestoneName) {
		this._milestoneName = milestoneName;
	}

	/**
	 * True only when a parent id has been set. For example, setParentTaskId(5) makes it true and
	 * setParentTaskId(null) makes it false again, whatever the other fields hold.
	 */
	public boolean isSubTask() {
		return _parentTaskId != null;
	}

	public Long getStartDate() {
		return _startDate;
	}

	public void setStartDate(Long startDate) {
		this._startDate = startDate;
	}

	public Short getRoleType() {
		return _roleType;
	}

	public void setRoleType(Short roleType) {
		this._roleType = roleType;
	}

	public String getRoleStatus() {
		return _roleStatus;
	}

	public void setRoleStatus(String roleStatus) {
		this._roleStatus = roleStatus;
	}

	public int getCompletePercent() {
		return _completePercent;
	}

	public void setCompletePercent(int completePercent) {
		this._completePercent = completePercent;
	}

	public Integer getEffort() {
		return _effort;
	}

	public void setEffort(Integer effort) {
		this._effort = effort;
	}
}
