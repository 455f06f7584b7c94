/*
 * Holds one persisted task: scalar columns with getters and setters, three single references
 * (assignee, milestone and active stage) and six collections. Each public collection wrapper is
 * built with this task, the shared _ormAdapter and an int key. When a wrapper asks the adapter for
 * its data, the adapter passes that key to this_getSet or this_getList, which returns the matching
 * private ORM_ field. Field initializers, including those wrappers, run before the constructor
 * body, which then overwrites orgId. The PROP_ constants give the property names, and the
 * collection ones match the private ORM_ accessors.
 */
package com.vp.vpserver.server.model;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.orm.util.AbstractORMAdapter;
import org.orm.util.ORMAdapter;

import app.org.InstanceConfig;

/**
 * Persistent task entity.
 * 
 */
public class TmTask  {
	
	/**
	 * This is the only constructor. It replaces the field default of 1 for orgId with the
	 * instance's configured default organization, so every new task starts there until setOrgId is
	 * called.
	 */
	public TmTask () {
		setOrgId(InstanceConfig.getDefaultOrganizationId());
	}

	/**
	 * Resolves the backing list for an ORM collection key.
	 */
	final List this_getList(int property) {
		switch (property) {
		case -1331008772:
			return ORM_roles;
		}
		return null;
	}

	/**
	 * Resolves the backing set for an ORM collection key.
	 */
	final Set this_getSet(int property) {
		switch (property) {
		case -1099481937:
			return ORM_attachments;
		case 1619678202:
			return ORM_tags;
		case 1207994580:
			return ORM_followers;
		case 1839459874:
			return ORM_dependOnTasks;
		case 1721321686:
			return ORM_stages;
		}
		return null;
	}

	/**
	 * All six wrappers share this adapter. As an anonymous inner class it calls back into this
	 * task's lookup methods. It must be initialized before the wrapper fields, or they would
	 * receive null, and its earlier position in the class ensures that.
	 */
	ORMAdapter _ormAdapter = new AbstractORMAdapter() {

		public Set getSet(int key) {
			return this_getSet(key);
		}

		public List getList(int key) {
			return this_getList(key);
		}
	};

	/**
	 * Only a private setter exists, so code outside the class cannot change Id through a method.
	 * It stays 0 until set, and toString then prints "0".
	 */
	private int Id;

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

	private VPUserInfo assignee;

	private TmMilestone milestone;

	/**
	 * Boxed, so it stays null until a setter is called. The int overload boxes with
	 * Integer.valueOf and delegates, so both overloads write this one field.
	 */
	private Integer parentTaskId;

	public void setParentTaskId(int value) {
		setParentTaskId(Integer.valueOf(value));
	}

	public void setParentTaskId(Integer value) {
		this.parentTaskId = value;
	}

	public Integer getParentTaskId() {
		return parentTaskId;
	}

	private long createdAt;

	public void setCreatedAt(long value) {
		this.createdAt = value;
	}

	public long getCreatedAt() {
		return createdAt;
	}

	private int createdBy;

	public void setCreatedBy(int value) {
		this.createdBy = value;
	}

	public int getCreatedBy() {
		return createdBy;
	}

	private long modifiedAt;

	public void setModifiedAt(long value) {
		this.modifiedAt = value;
	}

	public long getModifiedAt() {
		return modifiedAt;
	}

	private int modifiedBy;

	public void setModifiedBy(int value) {
		this.modifiedBy = value;
	}

	public int getModifiedBy() {
		return modifiedBy;
	}

	private String externalId;

	public void setExternalId(String value) {
		this.externalId = value;
	}

	public String getExternalId() {
		return externalId;
	}

	private String fromEmail;

	public void setFromEmail(String value) {
		this.fromEmail = value;
	}

	public String getFromEmail() {
		return fromEmail;
	}

	/**
	 * Follows the same pattern as parentTaskId: null until set, with an int setter that boxes and
	 * delegates.
	 */
	private Integer milestoneListIndex;

	public void setMilestoneListIndex(int value) {
		setMilestoneListIndex(Integer.valueOf(value));
	}

	public void setMilestoneListIndex(Integer value) {
		this.milestoneListIndex = value;
	}

	public Integer getMilestoneListIndex() {
		return milestoneListIndex;
	}

	private short status;

	public void setStatus(short value) {
		this.status = value;
	}

	public short getStatus() {
		return status;
	}

	/**
	 * The initializer 1 never survives construction, because the constructor always overwrites it.
	 */
	private int orgId = 1;

	public void setOrgId(int value) {
		this.orgId = value;
	}

	public int getOrgId() {
		return orgId;
	}

	/**
	 * Follows the same boxed, null-until-set pattern, as do myTaskListIndex, remindBefore and
	 * mapId.
	 */
	private Integer verifyBy;

	public void setVerifyBy(int value) {
		setVerifyBy(Integer.valueOf(value));
	}

	public void setVerifyBy(Integer value) {
		this.verifyBy = value;
	}

	public Integer getVerifyBy() {
		return verifyBy;
	}

	private Integer myTaskListIndex;

	public void setMyTaskListIndex(int value) {
		setMyTaskListIndex(Integer.valueOf(value));
	}

	public void setMyTaskListIndex(Integer value) {
		this.myTaskListIndex = value;
	}

	public Integer getMyTaskListIndex() {
		return myTaskListIndex;
	}

	private short myTaskScheduleType;

	public void setMyTaskScheduleType(short value) {
		this.myTaskScheduleType = value;
	}

	public short getMyTaskScheduleType() {
		return myTaskScheduleType;
	}

	/**
	 * Starts at 0, and setRepeativeType stores any short without checking it.
	 */
	private short repeativeType = 0;

	public void setRepeativeType(short value) {
		this.repeativeType = value;
	}

	public short getRepeativeType() {
		return repeativeType;
	}

	private Integer remindBefore;

	public void setRemindBefore(int value) {
		setRemindBefore(Integer.valueOf(value));
	}

	public void setRemindBefore(Integer value) {
		this.remindBefore = value;
	}

	public Integer getRemindBefore() {
		return remindBefore;
	}

	/**
	 * Kept apart from Id: it starts at 0 and changes only through setTaskId.
	 */
	private int taskId = 0;

	public void setTaskId(int value) {
		this.taskId = value;
	}

	public int getTaskId() {
		return taskId;
	}

	/**
	 * A new task starts with unread set to true.
	 */
	private boolean unread = true;

	public void setUnread(boolean value) {
		this.unread = value;
	}

	public boolean getUnread() {
		return unread;
	}

	private TmTaskStage activeStage;

	/**
	 * A boxed Long that stays null until set. setStart(long) boxes it and delegates.
	 */
	private Long start;

	public void setStart(long value) {
		setStart(Long.valueOf(value));
	}

	public void setStart(Long value) {
		this.start = value;
	}

	public Long getStart() {
		return start;
	}

	/**
	 * Null until set. The short overload boxes with Short.valueOf and delegates, and lastRoleType
	 * works the same way.
	 */
	private Short activeRoleType;

	public void setActiveRoleType(short value) {
		setActiveRoleType(Short.valueOf(value));
	}

	public void setActiveRoleType(Short value) {
		this.activeRoleType = value;
	}

	public Short getActiveRoleType() {
		return activeRoleType;
	}

	private Short lastRoleType;

	public void setLastRoleType(short value) {
		setLastRoleType(Short.valueOf(value));
	}

	public void setLastRoleType(Short value) {
		this.lastRoleType = value;
	}

	public Short getLastRoleType() {
		return lastRoleType;
	}

	private String vpPertDiagramId;

	public void setVpPertDiagramId(String value) {
		this.vpPertDiagramId = value;
	}

	public String getVpPertDiagramId() {
		return vpPertDiagramId;
	}

	private String vpPertTaskId;

	public void setVpPertTaskId(String value) {
		this.vpPertTaskId = value;
	}

	public String getVpPertTaskId() {
		return vpPertTaskId;
	}

	/**
	 * Starts at 0. The setter accepts any int, so no range is enforced here.
	 */
	private int completePercent = 0;

	public void setCompletePercent(int value) {
		this.completePercent = value;
	}

	public int getCompletePercent() {
		return completePercent;
	}

	private Integer mapId;

	public void setMapId(int value) {
		setMapId(Integer.valueOf(value));
	}

	public void setMapId(Integer value) {
		this.mapId = value;
	}

	public Integer getMapId() {
		return mapId;
	}

	private String vpId;

	public void setVpId(String value) {
		this.vpId = value;
	}

	public String getVpId() {
		return vpId;
	}

	private String baggageId;

	public void setBaggageId(String value) {
		this.baggageId = value;
	}

	public String getBaggageId() {
		return baggageId;
	}

	/**
	 * The HashSet is only the starting value, and setORM_Attachments can replace it. this_getSet
	 * returns whichever set is current.
	 */
	private Set ORM_attachments = new HashSet();

	@SuppressWarnings("unused")
	private void setORM_Attachments(Set value) {
		this.ORM_attachments = value;
	}

	private Set getORM_Attachments() {
		return ORM_attachments;
	}

	/**
	 * Key -1099481937 is the one this_getSet maps to ORM_attachments. Changing one without the
	 * other makes the lookup for this wrapper return null.
	 */
	@SuppressWarnings("unchecked")
	public final TmAttachmentSetCollection attachments = new TmAttachmentSetCollection(
			this, _ormAdapter, -1099481937, 1);

	private Set ORM_tags = new HashSet();

	@SuppressWarnings("unused")
	private void setORM_Tags(Set value) {
		this.ORM_tags = value;
	}

	private Set getORM_Tags() {
		return ORM_tags;
	}

	@SuppressWarnings("unchecked")
	public final TmTaskTagSetCollection tags = new TmTaskTagSetCollection(
			this, _ormAdapter, 1619678202, 1);

	private Set ORM_followers = new HashSet();

	@SuppressWarnings("unused")
	private void setORM_Followers(Set value) {
		this.ORM_followers = value;
	}

	private Set getORM_Followers() {
		return ORM_followers;
	}

	@SuppressWarnings("unchecked")
	public final TmFollowerSetCollection followers = new TmFollowerSetCollection(
			this, _ormAdapter, 1207994580, 1);

	private Set ORM_dependOnTasks = new HashSet();

	@SuppressWarnings("unused")
	private void setORM_DependOnTasks(Set value) {
		this.ORM_dependOnTasks = value;
	}

	private Set getORM_DependOnTasks() {
		return ORM_dependOnTasks;
	}

	/**
	 * Like stages and roles, this wrapper gets an extra int argument between its collection key
	 * and the final 1. Only the first key, 1839459874, is resolved by this_getSet.
	 */
	@SuppressWarnings("unchecked")
	public final TmDependOnTaskSetCollection dependOnTasks = new TmDependOnTaskSetCollection(
			this,
			_ormAdapter,
			1839459874,
			-12512421,
			1);

	public void setMilestone(TmMilestone value) {
		this.milestone = value;
	}

	public TmMilestone getMilestone() {
		return milestone;
	}

	public void setActiveStage(TmTaskStage value) {
		this.activeStage = value;
	}

	public TmTaskStage getActiveStage() {
		return activeStage;
	}

	private Set ORM_stages = new HashSet();

	@SuppressWarnings("unused")
	private void setORM_Stages(Set value) {
		this.ORM_stages = value;
	}

	private Set getORM_Stages() {
		return ORM_stages;
	}

	@SuppressWarnings("unchecked")
	public final TmTaskStageSetCollection stages = new TmTaskStageSetCollection(
			this, _ormAdapter,
			1721321686,
			749265028, 1);

	public void setAssignee(VPUserInfo value) {
		this.assignee = value;
	}

	public VPUserInfo getAssignee() {
		return assignee;
	}

	/**
	 * This is the only list-backed collection, so it is resolved through this_getList rather than
	 * this_getSet.
	 */
	private List ORM_roles = new ArrayList();

	@SuppressWarnings("unused")
	private void setORM_Roles(List value) {
		this.ORM_roles = value;
	}

	private List getORM_Roles() {
		return ORM_roles;
	}

	/**
	 * Key -1331008772 matches the single case in this_getList.
	 */
	@SuppressWarnings("unchecked")
	public final TmTaskRoleListCollection roles = new TmTaskRoleListCollection(
			this, _ormAdapter,
			-1331008772,
			1570995600, 1);

	public static final String PROP_ID = "Id";

	public static final String PROP_ASSIGNEE = "assignee";

	public static final String PROP_MILESTONE = "milestone";

	public static final String PROP_PARENT_TASK_ID = "parentTaskId";

	public static final String PROP_CREATED_AT = "createdAt";

	public static final String PROP_CREATED_BY = "createdBy";

	public static final String PROP_MODIFIED_AT = "modifiedAt";

	public static final String PROP_MODIFIED_BY = "modifiedBy";

	public static final String PROP_EXTERNAL_ID = "externalId";

	public static final String PROP_FROM_EMAIL = "fromEmail";

	public static final String PROP_MILESTONE_LIST_INDEX = "milestoneListIndex";

	public static final String PROP_STATUS = "status";

	public static final String PROP_ORG_ID = "orgId";

	public static final String PROP_VERIFY_BY = "verifyBy";

	public static final String PROP_MY_TASK_LIST_INDEX = "myTaskListIndex";

	public static final String PROP_MY_TASK_SCHEDULE_TYPE = "myTaskScheduleType";

	public static final String PROP_REPEATIVE_TYPE = "repeativeType";

	public static final String PROP_REMIND_BEFORE = "remindBefore";

	public static final String PROP_TASK_ID = "taskId";

	public static final String PROP_UNREAD = "unread";

	public static final String PROP_ACTIVE_STAGE = "activeStage";

	public static final String PROP_START = "start";

	public static final String PROP_ACTIVE_ROLE_TYPE = "activeRoleType";

	public static final String PROP_LAST_ROLE_TYPE = "lastRoleType";

	public static final String PROP_VP_PERT_DIAGRAM_ID = "vpPertDiagramId";

	public static final String PROP_VP_PERT_TASK_ID = "vpPertTaskId";

	public static final String PROP_COMPLETE_PERCENT = "completePercent";

	public static final String PROP_MAP_ID = "mapId";

	public static final String PROP_VP_ID = "vpId";

	public static final String PROP_BAGGAGE_ID = "baggageId";

	/**
	 * The collection property names carry the ORM_ prefix. They match the private getORM_ and
	 * setORM_ accessors, not the public wrapper fields.
	 */
	public static final String PROP_ATTACHMENTS = "ORM_Attachments";

	public static final String PROP_TAGS = "ORM_Tags";

	public static final String PROP_FOLLOWERS = "ORM_Followers";

	public static final String PROP_DEPEND_ON_TASKS = "ORM_DependOnTasks";

	public static final String PROP_STAGES = "ORM_Stages";

	public static final String PROP_ROLES = "ORM_Roles";

	/**
	 * Prints only the Id, so two different tasks that have not been given an Id both print "0".
	 */
	@Override
	public String toString() {
			return String.valueOf(getId());
	}

}
