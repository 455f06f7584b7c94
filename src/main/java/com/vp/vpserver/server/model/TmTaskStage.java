/*
 * Persistent task stage: a subject, description, due date, effort and completion flag, linked to
 * one TmTask and an assigned VPUserInfo, plus a list of attachments. The attachments collection
 * and the owner back-references are reached through _ormAdapter, which routes numeric keys to
 * this_getList and this_setOwner. New instances start in the default organization from
 * InstanceConfig.
 */
package com.vp.vpserver.server.model;

import java.util.ArrayList;
import java.util.List;

import org.orm.util.AbstractORMAdapter;
import org.orm.util.ORMAdapter;

import app.org.InstanceConfig;

public class TmTaskStage {
	public TmTaskStage() {
		// Overrides the field initializer value of 1, which runs before this constructor body.
		this.setOrgId(InstanceConfig.getDefaultOrganizationId());
	}
	
	// The numeric keys identify the associations handled through _ormAdapter
	final List this_getList(int listIndex) {
		// This key is the same one handed to the attachments collection below; any other key
		// returns null.
		if (listIndex == 609850321) {
			return ORM_attachments;
		}
		return null;
	}
	
	final void this_setOwner(Object owner, int listIndex) {
		// Writes the back-reference named by the key; an unknown key changes nothing.
		if (listIndex == 749265028) {
			this.task = (TmTask)owner;
		} else if(listIndex == -150266039) {
			this.assignTo = (VPUserInfo)owner;
		}
	}
	
	/**
	 * Declared before attachments so it is already set when that field's initializer passes it on.
	 * Instance initializers run in text order, so moving this below would hand the collection
	 * null.
	 */
	ORMAdapter _ormAdapter = new AbstractORMAdapter() {
		public java.util.List getList(int listIndex) {
			return this_getList(listIndex);
		}
		
		public void setOwner(Object owner, int listIndex) {
			this_setOwner(owner, listIndex);
		}
	};
	
	private void setId(int value) {
		this.id = value;
	}
	
	public int getId() {
		return id;
	}
	
	public int getORMID() {
		return getId();
	}
	
	public void setStageId(int value) {
		this.stageId = value;
	}
	
	public int getStageId() {
		return stageId;
	}
	
	public void setSubject(String value) {
		this.subject = value;
	}
	
	public String getSubject() {
		return subject;
	}
	
	public void setDescription(String value) {
		this.description = value;
	}
	
	public String getDescription() {
		return description;
	}
	
	public void setDueDate(long value) {
		setDueDate(Long.valueOf(value));
	}
	
	/**
	 * A null due date is accepted through this overload; the primitive overload always stores a
	 * value.
	 */
	public void setDueDate(Long value) {
		this.dueDate = value;
	}
	
	public Long getDueDate() {
		return dueDate;
	}
	
	public void setOrgId(int value) {
		this.orgId = value;
	}
	
	public int getOrgId() {
		return orgId;
	}
	
	public void setCompleted(boolean value) {
		this.completed = value;
	}
	
	public boolean getCompleted() {
		return completed;
	}
	
	public void setModifiedAt(long value) {
		this.modifiedAt = value;
	}
	
	public long getModifiedAt() {
		return modifiedAt;
	}
	
	public void setTaskListIndex(int value) {
		setTaskListIndex(Integer.valueOf(value));
	}
	
	public void setTaskListIndex(Integer value) {
		this.taskListIndex = value;
	}
	
	public Integer getTaskListIndex() {
		return taskListIndex;
	}
	
	public void setEffort(int value) {
		setEffort(Integer.valueOf(value));
	}
	
	public void setEffort(Integer value) {
		this.effort = value;
	}
	
	public Integer getEffort() {
		return effort;
	}
	
	/**
	 * Moves this stage between the old and new task's stages collections, but does not write the
	 * task field itself; only setORM_Task and this_setOwner write it here. Passing null only
	 * removes the stage from its current task.
	 */
	public void setTask(TmTask value) {
		if (this.task != null) {
			task.stages.remove(this);
		}
		if (value != null) {
			value.stages.add(this);
		} 
	}
	
	public TmTask getTask() {
		return task;
	}
	
	/**
	 * Writes the field directly, bypassing both tasks' stages collections.
	 */
	public void setORM_Task(TmTask value) {
		this.task = value;
	}
	
	private TmTask getORM_Task() {
		return task;
	}
	
	public void setAssignTo(VPUserInfo value) {
		this.assignTo = value;
	}
	
	public VPUserInfo getAssignTo() {
		return assignTo;
	}
	
	private void setORM_Attachments(java.util.List value) {
		this.ORM_attachments = value;
	}
	
	private java.util.List getORM_Attachments() {
		return ORM_attachments;
	}
	
	private int id;
	
	private TmTask task;
	
	private VPUserInfo assignTo;
	
	private int stageId;
	
	private String subject;
	
	private String description;
	
	private Long dueDate;
	
	private int orgId = 1;
	
	private boolean completed;
	
	private long modifiedAt;
	
	private Integer taskListIndex;
	
	private Integer effort;
	
	private List ORM_attachments = new ArrayList();
	
	/**
	 * Wraps ORM_attachments through _ormAdapter, using the same key that this_getList tests.
	 */
	public final TmAttachmentListCollection attachments = new TmAttachmentListCollection(this, _ormAdapter, 609850321, 1);
	
	public static final String PROP_ID = "id";
	
	public static final String PROP_TASK = "task";
	
	public static final String PROP_ASSIGN_TO = "assignTo";
	
	public static final String PROP_STAGE_ID = "stageId";
	
	public static final String PROP_SUBJECT = "subject";
	
	public static final String PROP_DESCRIPTION = "description";
	
	public static final String PROP_DUE_DATE = "dueDate";
	
	public static final String PROP_ORG_ID = "orgId";
	
	public static final String PROP_COMPLETED = "completed";
	
	public static final String PROP_MODIFIED_AT = "modifiedAt";
	
	public static final String PROP_TASK_LIST_INDEX = "taskListIndex";
	
	public static final String PROP_EFFORT = "effort";
	
	/**
	 * Names the private ORM_Attachments accessor pair, not the public attachments field, matching
	 * the property path used by TmTaskStageCriteria.
	 */
	public static final String PROP_ATTACHMENTS = "ORM_Attachments";
	
	@Override
	public String toString() {
		// Prints only the id, which stays 0 until something sets it through the private setId.
		return String.valueOf(getId());
	}
	
}
