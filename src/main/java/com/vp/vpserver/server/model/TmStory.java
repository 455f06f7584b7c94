/*
 * Persistent entity holding a task reference, logBy and logAt values, content text, a type code,
 * an organization id, several optional ids, an optional due date, and attachment,
 * removed-attachment and tag collections. Each collection object is built with the shared
 * _ormAdapter and an int key. When the collection asks the adapter for its backing List or Set,
 * the adapter calls this_getList or this_getSet, which map the key to the ORM_ field currently
 * held. The PROP_ constants name properties for queries; the collection names match the private
 * getORM_/setORM_ accessors.
 */
package com.vp.vpserver.server.model;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.orm.util.AbstractORMAdapter;
import org.orm.util.ORMAdapter;

import app.org.InstanceConfig;

public class TmStory {
	public TmStory() {
		// orgId first gets 1 from its field initializer, which runs before the constructor body,
		// and is then replaced here with the default organization id.
		setOrgId(InstanceConfig.getDefaultOrganizationId());
	}

	/**
	 * Declared before the collection fields, so it is already assigned when their initializers
	 * pass it in; Java runs field initializers in textual order.
	 */
	ORMAdapter _ormAdapter = new AbstractORMAdapter() {
		public List getList(int index) {
			return TmStory.this.this_getList(index);
		}

		public Set getSet(int index) {
			return TmStory.this.this_getSet(index);
		}
	};

	/**
	 * Private, so only code inside this class sets the id; getId returns 0 until the id is
	 * assigned.
	 */
	private void setId(int value) {
		this.Id = value;
	}

	public int getId() {
		return Id;
	}

	/**
	 * Returns the same value as getId.
	 */
	public int getORMID() {
		return getId();
	}

	public void setLogBy(int value) {
		this.logBy = value;
	}

	public int getLogBy() {
		return logBy;
	}

	public void setLogAt(long value) {
		this.logAt = value;
	}

	public long getLogAt() {
		return logAt;
	}

	public void setContent(String value) {
		this.content = value;
	}

	public String getContent() {
		return content;
	}

	public void setType(short value) {
		this.type = value;
	}

	public short getType() {
		return type;
	}

	public void setOrgId(int value) {
		this.orgId = value;
	}

	public int getOrgId() {
		return orgId;
	}

	public void setUserInfoId(int value) {
		// The int overload boxes and delegates, so both overloads write the same nullable field.
		setUserInfoId(Integer.valueOf(value));
	}

	public void setUserInfoId(Integer value) {
		this.userInfoId = value;
	}

	/**
	 * Returns null when the value was never set; unboxing that null into an int would throw
	 * NullPointerException.
	 */
	public Integer getUserInfoId() {
		return userInfoId;
	}

	public void setDueDate(long value) {
		setDueDate(Long.valueOf(value));
	}

	public void setDueDate(Long value) {
		this.dueDate = value;
	}

	/**
	 * Like the other Integer and Long fields, dueDate may be null.
	 */
	public Long getDueDate() {
		return dueDate;
	}

	public void setMilestoneId(int value) {
		setMilestoneId(Integer.valueOf(value));
	}

	public void setMilestoneId(Integer value) {
		this.milestoneId = value;
	}

	public Integer getMilestoneId() {
		return milestoneId;
	}

	public void setProjectId(int value) {
		setProjectId(Integer.valueOf(value));
	}

	public void setProjectId(Integer value) {
		this.projectId = value;
	}

	public Integer getProjectId() {
		return projectId;
	}

	public void setTaskId(int value) {
		setTaskId(Integer.valueOf(value));
	}

	public void setTaskId(Integer value) {
		this.taskId = value;
	}

	public Integer getTaskId() {
		return taskId;
	}

	public void setStageId(int value) {
		setStageId(Integer.valueOf(value));
	}

	public void setStageId(Integer value) {
		this.stageId = value;
	}

	public Integer getStageId() {
		return stageId;
	}

	/**
	 * The task reference and the separate taskId field are independent; setting one does not
	 * update the other.
	 */
	public void setTask(com.vp.vpserver.server.model.TmTask value) {
		this.task = value;
	}

	public com.vp.vpserver.server.model.TmTask getTask() {
		return task;
	}

	/**
	 * Outside code reaches the list through the attachments collection, whose adapter reads this
	 * field at call time.
	 */
	private void setORM_Attachments(List value) {
		this.ORM_attachments = value;
	}

	private List getORM_Attachments() {
		return ORM_attachments;
	}

	/**
	 * The key passed here must equal the case label in this_getList that returns ORM_attachments;
	 * otherwise the adapter returns null.
	 */
	public final TmAttachmentListCollection attachments = new TmAttachmentListCollection(this, _ormAdapter,
			-2132412979, 1);

	private void setORM_Tags(Set value) {
		this.ORM_tags = value;
	}

	private Set getORM_Tags() {
		return ORM_tags;
	}

	/**
	 * Its key must match the single case in this_getSet, the only switch that serves sets.
	 */
	public final TmStoryTagSetCollection tags = new TmStoryTagSetCollection(this, _ormAdapter,
			-1148157796, 1);

	private void setORM_RemovedAttachments(List value) {
		this.ORM_removedAttachments = value;
	}

	private List getORM_RemovedAttachments() {
		return ORM_removedAttachments;
	}

	/**
	 * Same collection type as attachments but with a different key, which this_getList maps to
	 * ORM_removedAttachments.
	 */
	public final TmAttachmentListCollection removedAttachments = new TmAttachmentListCollection(this, _ormAdapter,
			-1063974285, 1);

	/**
	 * Returns the field held at call time, so a list assigned later by setORM_Attachments is what
	 * the collection sees; an unknown key gives null.
	 */
	final List this_getList(int listIndex) {
		switch (listIndex) {
		case -2132412979:
			return this.ORM_attachments;

		case -1063974285:
			return this.ORM_removedAttachments;

		}

		return null;
	}

	/**
	 * Follows the same key-to-field rule as this_getList, applied to the tag set.
	 */
	final Set this_getSet(int setIndex) {
		switch (setIndex) {
		case -1148157796:
			return this.ORM_tags;
		}

		return null;
	}

	public String toString() {
		// An unsaved instance prints as "0", the default int id.
		return String.valueOf(getId());
	}
	
	
	//================= Starts PROPERTY DECLARE =====================
	public static final String PROP_ID = "Id";
	/**
	 * PROP_TASK_ID names the taskId field, whereas TmStoryCriteria filters task ids through the
	 * task.Id path.
	 */
	public static final String PROP_TASK = "task";
	public static final String PROP_LOG_BY = "logBy";
	public static final String PROP_LOG_AT = "logAt";
	public static final String PROP_CONTENT = "content";
	public static final String PROP_TYPE = "type";
	public static final String PROP_ORG_ID = "orgId";
	public static final String PROP_USER_INFO_ID = "userInfoId";
	public static final String PROP_DUE_DATE = "dueDate";
	public static final String PROP_MILESTONE_ID = "milestoneId";
	public static final String PROP_PROJECT_ID = "projectId";
	public static final String PROP_TASK_ID = "taskId";
	public static final String PROP_STAGE_ID = "stageId";
	/**
	 * The ORM_ prefix matches the private accessors such as getORM_Attachments; TmStoryCriteria
	 * uses the same strings.
	 */
	public static final String PROP_ATTACHMENTS = "ORM_Attachments";
	public static final String PROP_TAGS = "ORM_Tags";
	public static final String PROP_REMOVED_ATTACHMENTS = "ORM_RemovedAttachments";
	
	//================= Ends PROPERTY DECLARE =======================

	private int Id;

	private com.vp.vpserver.server.model.TmTask task;

	private int logBy;

	private long logAt;

	private String content;

	private short type = 0;

	private int orgId = 1;

	private Integer userInfoId;

	private Long dueDate;

	private Integer milestoneId;

	private Integer projectId;

	private Integer taskId;

	private Integer stageId;

	/**
	 * Collections start non-null, so a new story has empty collections before it is first saved.
	 */
	private List ORM_attachments = new ArrayList();

	private Set ORM_tags = new HashSet();

	private List ORM_removedAttachments = new ArrayList();

}
