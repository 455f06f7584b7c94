/*
 * Holds one user story as an ORM-backed object: plain fields with getters and setters, single
 * links to a team, release, sprint, epic, use case and sending model element, and eight set-valued
 * collections. Each public collection wrapper is built with the shared _ormAdapter and a numeric
 * id. The adapter's getSet forwards to this_getSet, which maps that same id back to the matching
 * ORM_ set. Its setOwner forwards to this_setOwner, which fills one single-valued link by id.
 * Release and team each have two setters: the public one updates the other side's userStories
 * collection, and the setORM_ one writes the field. The PROP_ constants name the persisted
 * properties.
 */
package com.vp.vpserver.server.model;

import java.util.Set;

import org.orm.util.ORMAdapter;

import app.org.InstanceConfig;

public class UxUserStory {
	/**
	 * Field initializers run before this body, so the literal 1 on orgId never survives
	 * construction and is replaced by the instance default; a later setOrgId can still change it.
	 */
	public UxUserStory() {
		setOrgId(InstanceConfig.getDefaultOrganizationId());
	}

	// Resolves the backing set of a collection by the id the ORM adapter was created with.
	final Set this_getSet(int id) {
		// Each id here must equal the third argument of the matching collection field below; for
		// example, tags is built with 1318867185 and that id returns ORM_tags. An id with no match
		// yields null.
		if (id == 1318867185) return getORM_Tags();
		if (id == 785662656) return getORM_ResponsiblePersons();
		if (id == 1318642311) return getORM_Logs();
		if (id == -1926249120) return getORM_References();
		if (id == 1697403505) return getORM_DependentModels();
		if (id == -1854428688) return getORM_Estimations();
		if (id == 882114182) return getORM_TaggedValues();
		if (id == 659099197) return getORM_Followers();
		return null;
	}

	// Assigns the owning side of a relation, selected by the ORM adapter's id.
	final void this_setOwner(Object owner, int id) {
		// Each branch casts owner to that link's type, so an owner of another type throws
		// ClassCastException, and the return stops after the first match. An id matching no branch
		// is ignored and no field changes. None of these six ids is used by a collection created
		// in this class.
		if (id == 1411132799) {
			useCase =(com.vp.vpserver.server.model.UxUseCase) owner;
			return;
		}
		if (id == 1318434781) {
			epic =(com.vp.vpserver.server.model.ScCard) owner;
			return;
		}
		if (id == -1644708817) {
			release =(com.vp.vpserver.server.model.ScRelease) owner;
			return;
		}
		if (id == 401557746) {
			sprint =(com.vp.vpserver.server.model.UxSprint) owner;
			return;
		}
		if (id == -1942992854) {
			sendFrom =(com.vp.vpserver.server.model.ScModelElement) owner;
			return;
		}
		if (id == 1318870837) {
			team =(com.vp.vpserver.server.model.ScTeam) owner;
			return;
		}
	}

	/**
	 * Declared before every collection field, so it is already assigned when their initializers
	 * pass it in. Field initializers run in textual order, and a collection moved above this line
	 * would receive null.
	 */
	ORMAdapter _ormAdapter = new org.orm.util.AbstractORMAdapter() {
		public Set getSet(int id) { return this_getSet(id); }
		public void setOwner(Object owner, int id) { this_setOwner(owner, id); }
	};

	/**
	 * Only the private setId writes it, so outside code can read the key through getId or getORMID
	 * but cannot assign it; it stays 0 until then.
	 */
	private int Id;

	private com.vp.vpserver.server.model.ScTeam team;

	private com.vp.vpserver.server.model.ScModelElement sendFrom;

	private com.vp.vpserver.server.model.ScRelease release;

	private com.vp.vpserver.server.model.ScCard epic;

	private com.vp.vpserver.server.model.UxSprint sprint;

	private com.vp.vpserver.server.model.UxUseCase useCase;

	private int orgId = 1;

	private int userStoryId;

	private String name;

	private String description;

	private short status;

	/**
	 * Nullable Integer, unlike the int fields; each such field has an int setter overload that
	 * boxes and delegates, and only the Integer overload can store null.
	 */
	private Integer milestoneId;

	private int useCaseListIndex;

	private long modifiedAt;

	private Integer sprintListIndex;

	private long completedAt;

	private String twProjectId;

	private String modelId;

	private String userId;

	private boolean designPropertyOutdated;

	private Integer useCaseStatementId;

	private Integer useCaseStatementListIndex;

	private boolean deleted = false;

	private String twBranchId;

	/**
	 * Starts as the char 'n'; the setter stores any char without checking it.
	 */
	private char syncWithVPP = 'n';

	private Integer kanbanStatusListIndex;

	private int storyPoint = 0;

	private boolean backlog = false;

	private int risk = 0;

	private int effort = 0;

	private int spikeX = 0;

	private int spikeY = 0;

	private float days = 0F;

	private Integer taskId;

	private Integer assigneeUserInfoId;

	private boolean spike = false;

	private Integer spikeTaskId;

	private Integer backlogListIndex;

	private String vpId;

	private String baggageId;

	private Integer splitFromUserStoryId;

	/**
	 * Each ORM_ set starts as an empty HashSet, so the getters return an empty set rather than
	 * null on a fresh object. The private setORM_ setters can swap in another set, and the adapter
	 * sees it because this_getSet reads the field on every call.
	 */
	private Set ORM_tags = new java.util.HashSet();

	private Set ORM_responsiblePersons = new java.util.HashSet();

	private Set ORM_logs = new java.util.HashSet();

	private Set ORM_references = new java.util.HashSet();

	private Set ORM_dependentModels = new java.util.HashSet();

	private Set ORM_estimations = new java.util.HashSet();

	private Set ORM_taggedValues = new java.util.HashSet();

	private Set ORM_followers = new java.util.HashSet();

	private void setId(int value) {
		this.Id = value;
	}

	public int getId() {
		return Id;
	}

	public int getORMID() {
		return getId();
	}

	public void setOrgId(int value) {
		this.orgId = value;
	}

	public int getOrgId() {
		return orgId;
	}

	public void setUserStoryId(int value) {
		this.userStoryId = value;
	}

	public int getUserStoryId() {
		return userStoryId;
	}

	public void setName(String value) {
		this.name = value;
	}

	public String getName() {
		return name;
	}

	public void setDescription(String value) {
		this.description = value;
	}

	public String getDescription() {
		return description;
	}

	public void setStatus(short value) {
		this.status = value;
	}

	public short getStatus() {
		return status;
	}

	/**
	 * Boxing with Integer.valueOf and delegating keeps one assignment point for both overloads;
	 * the same pattern repeats for every nullable id and list index below.
	 */
	public void setMilestoneId(int value) {
		setMilestoneId(Integer.valueOf(value));
	}

	public void setMilestoneId(Integer value) {
		this.milestoneId = value;
	}

	public Integer getMilestoneId() {
		return milestoneId;
	}

	public void setUseCaseListIndex(int value) {
		this.useCaseListIndex = value;
	}

	public int getUseCaseListIndex() {
		return useCaseListIndex;
	}

	public void setModifiedAt(long value) {
		this.modifiedAt = value;
	}

	public long getModifiedAt() {
		return modifiedAt;
	}

	public void setSprintListIndex(int value) {
		setSprintListIndex(Integer.valueOf(value));
	}

	public void setSprintListIndex(Integer value) {
		this.sprintListIndex = value;
	}

	public Integer getSprintListIndex() {
		return sprintListIndex;
	}

	public void setCompletedAt(long value) {
		this.completedAt = value;
	}

	public long getCompletedAt() {
		return completedAt;
	}

	public void setTwProjectId(String value) {
		this.twProjectId = value;
	}

	public String getTwProjectId() {
		return twProjectId;
	}

	public void setModelId(String value) {
		this.modelId = value;
	}

	public String getModelId() {
		return modelId;
	}

	public void setUserId(String value) {
		this.userId = value;
	}

	public String getUserId() {
		return userId;
	}

	public void setDesignPropertyOutdated(boolean value) {
		this.designPropertyOutdated = value;
	}

	public boolean getDesignPropertyOutdated() {
		return designPropertyOutdated;
	}

	public void setUseCaseStatementId(int value) {
		setUseCaseStatementId(Integer.valueOf(value));
	}

	public void setUseCaseStatementId(Integer value) {
		this.useCaseStatementId = value;
	}

	public Integer getUseCaseStatementId() {
		return useCaseStatementId;
	}

	public void setUseCaseStatementListIndex(int value) {
		setUseCaseStatementListIndex(Integer.valueOf(value));
	}

	public void setUseCaseStatementListIndex(Integer value) {
		this.useCaseStatementListIndex = value;
	}

	public Integer getUseCaseStatementListIndex() {
		return useCaseStatementListIndex;
	}

	public void setDeleted(boolean value) {
		this.deleted = value;
	}

	public boolean getDeleted() {
		return deleted;
	}

	public void setTwBranchId(String value) {
		this.twBranchId = value;
	}

	public String getTwBranchId() {
		return twBranchId;
	}

	public void setSyncWithVPP(char value) {
		this.syncWithVPP = value;
	}

	public char getSyncWithVPP() {
		return syncWithVPP;
	}

	public void setKanbanStatusListIndex(int value) {
		setKanbanStatusListIndex(Integer.valueOf(value));
	}

	public void setKanbanStatusListIndex(Integer value) {
		this.kanbanStatusListIndex = value;
	}

	public Integer getKanbanStatusListIndex() {
		return kanbanStatusListIndex;
	}

	public void setStoryPoint(int value) {
		this.storyPoint = value;
	}

	public int getStoryPoint() {
		return storyPoint;
	}

	public void setBacklog(boolean value) {
		this.backlog = value;
	}

	public boolean getBacklog() {
		return backlog;
	}

	public void setRisk(int value) {
		this.risk = value;
	}

	public int getRisk() {
		return risk;
	}

	public void setEffort(int value) {
		this.effort = value;
	}

	public int getEffort() {
		return effort;
	}

	public void setSpikeX(int value) {
		this.spikeX = value;
	}

	public int getSpikeX() {
		return spikeX;
	}

	public void setSpikeY(int value) {
		this.spikeY = value;
	}

	public int getSpikeY() {
		return spikeY;
	}

	public void setDays(float value) {
		this.days = value;
	}

	public float getDays() {
		return days;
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

	public void setAssigneeUserInfoId(int value) {
		setAssigneeUserInfoId(Integer.valueOf(value));
	}

	public void setAssigneeUserInfoId(Integer value) {
		this.assigneeUserInfoId = value;
	}

	public Integer getAssigneeUserInfoId() {
		return assigneeUserInfoId;
	}

	public void setSpike(boolean value) {
		this.spike = value;
	}

	public boolean getSpike() {
		return spike;
	}

	public void setSpikeTaskId(int value) {
		setSpikeTaskId(Integer.valueOf(value));
	}

	public void setSpikeTaskId(Integer value) {
		this.spikeTaskId = value;
	}

	public Integer getSpikeTaskId() {
		return spikeTaskId;
	}

	public void setBacklogListIndex(int value) {
		setBacklogListIndex(Integer.valueOf(value));
	}

	public void setBacklogListIndex(Integer value) {
		this.backlogListIndex = value;
	}

	public Integer getBacklogListIndex() {
		return backlogListIndex;
	}

	public void setVpId(String value) {
		this.vpId = value;
	}

	public String getVpId() {
		return vpId;
	}

	public void setBaggageId(String value) {
		this.baggageId = value;
	}

	public String getBaggageId() {
		return baggageId;
	}

	public void setSplitFromUserStoryId(int value) {
		setSplitFromUserStoryId(Integer.valueOf(value));
	}

	public void setSplitFromUserStoryId(Integer value) {
		this.splitFromUserStoryId = value;
	}

	public Integer getSplitFromUserStoryId() {
		return splitFromUserStoryId;
	}

	public void setUseCase(com.vp.vpserver.server.model.UxUseCase value) {
		this.useCase = value;
	}

	public com.vp.vpserver.server.model.UxUseCase getUseCase() {
		return useCase;
	}

	public void setEpic(com.vp.vpserver.server.model.ScCard value) {
		this.epic = value;
	}

	public com.vp.vpserver.server.model.ScCard getEpic() {
		return epic;
	}

	// Moves this story between the releases' collections; the field itself is set through the ORM adapter.
	public void setRelease(com.vp.vpserver.server.model.ScRelease value) {
		// This method never writes this.release, so getRelease keeps returning the old value until
		// setORM_Release or this_setOwner with id -1644708817 assigns it. With null, it only
		// removes this story from the current release's userStories.
		if (this.release != null) {
			this.release.userStories.remove(this);
		}
		if (value != null) {
			value.userStories.add(this);
		}
	}

	public com.vp.vpserver.server.model.ScRelease getRelease() {
		return release;
	}

	/**
	 * Does the same plain assignment as the release branch of this_setOwner and leaves every
	 * release's userStories untouched.
	 */
	public void setORM_Release(com.vp.vpserver.server.model.ScRelease value) {
		this.release = value;
	}

	private com.vp.vpserver.server.model.ScRelease getORM_Release() {
		return release;
	}

	private void setORM_Tags(Set value) {
		this.ORM_tags = value;
	}

	private Set getORM_Tags() {
		return ORM_tags;
	}

	/**
	 * this_getSet maps the id 1318867185 given here to ORM_tags, so the two numbers must stay
	 * equal for the adapter to resolve this set.
	 */
	public final UxUserStoryTagSetCollection tags = new UxUserStoryTagSetCollection(this, _ormAdapter, 1318867185, 1);

	private void setORM_ResponsiblePersons(Set value) {
		this.ORM_responsiblePersons = value;
	}

	private Set getORM_ResponsiblePersons() {
		return ORM_responsiblePersons;
	}

	/**
	 * Built with an extra id besides 785662656, but only 785662656 is resolved by this_getSet
	 * here; the same holds for estimations and taggedValues.
	 */
	public final UxSprintMemberUserStorySetCollection responsiblePersons = new UxSprintMemberUserStorySetCollection(this, _ormAdapter, 785662656, 55606430, 1);

	public void setSprint(com.vp.vpserver.server.model.UxSprint value) {
		// Plain assignment: unlike setRelease and setTeam, no collection on the sprint side is
		// updated.
		this.sprint = value;
	}

	public com.vp.vpserver.server.model.UxSprint getSprint() {
		return sprint;
	}

	private void setORM_Logs(Set value) {
		this.ORM_logs = value;
	}

	private Set getORM_Logs() {
		return ORM_logs;
	}

	public final UxUserStoryLogSetCollection logs = new UxUserStoryLogSetCollection(this, _ormAdapter, 1318642311, 1);

	private void setORM_References(Set value) {
		this.ORM_references = value;
	}

	private Set getORM_References() {
		return ORM_references;
	}

	public final UxReferenceSetCollection references = new UxReferenceSetCollection(this, _ormAdapter, -1926249120, 1);

	private void setORM_DependentModels(Set value) {
		this.ORM_dependentModels = value;
	}

	private Set getORM_DependentModels() {
		return ORM_dependentModels;
	}

	public final UxDependentModelSetCollection dependentModels = new UxDependentModelSetCollection(this, _ormAdapter, 1697403505, 1);

	private void setORM_Estimations(Set value) {
		this.ORM_estimations = value;
	}

	private Set getORM_Estimations() {
		return ORM_estimations;
	}

	public final UxUserStoryEstimationSetCollection estimations = new UxUserStoryEstimationSetCollection(this, _ormAdapter, -1854428688, -206683203, 1);

	private void setORM_TaggedValues(Set value) {
		this.ORM_taggedValues = value;
	}

	private Set getORM_TaggedValues() {
		return ORM_taggedValues;
	}

	public final UxTaggedValueSetCollection taggedValues = new UxTaggedValueSetCollection(this, _ormAdapter, 882114182, -1087478643, 1);

	private void setORM_Followers(Set value) {
		this.ORM_followers = value;
	}

	private Set getORM_Followers() {
		return ORM_followers;
	}

	public final UxFollowerSetCollection followers = new UxFollowerSetCollection(this, _ormAdapter, 659099197, 1);

	/**
	 * Each constant equals its field's name. The collection constants name the ORM_ accessor pair,
	 * such as ORM_Tags for getORM_Tags and setORM_Tags, rather than the public wrapper field, so
	 * renaming a field or accessor means updating its string here.
	 */
	public static final String PROP_ID = "Id";
	public static final String PROP_TEAM = "team";
	public static final String PROP_SEND_FROM = "sendFrom";
	public static final String PROP_RELEASE = "release";
	public static final String PROP_EPIC = "epic";
	public static final String PROP_SPRINT = "sprint";
	public static final String PROP_USE_CASE = "useCase";
	public static final String PROP_ORG_ID = "orgId";
	public static final String PROP_USER_STORY_ID = "userStoryId";
	public static final String PROP_NAME = "name";
	public static final String PROP_DESCRIPTION = "description";
	public static final String PROP_STATUS = "status";
	public static final String PROP_MILESTONE_ID = "milestoneId";
	public static final String PROP_USE_CASE_LIST_INDEX = "useCaseListIndex";
	public static final String PROP_MODIFIED_AT = "modifiedAt";
	public static final String PROP_SPRINT_LIST_INDEX = "sprintListIndex";
	public static final String PROP_COMPLETED_AT = "completedAt";
	public static final String PROP_TW_PROJECT_ID = "twProjectId";
	public static final String PROP_MODEL_ID = "modelId";
	public static final String PROP_USER_ID = "userId";
	public static final String PROP_DESIGN_PROPERTY_OUTDATED = "designPropertyOutdated";
	public static final String PROP_USE_CASE_STATEMENT_ID = "useCaseStatementId";
	public static final String PROP_USE_CASE_STATEMENT_LIST_INDEX = "useCaseStatementListIndex";
	public static final String PROP_DELETED = "deleted";
	public static final String PROP_TW_BRANCH_ID = "twBranchId";
	public static final String PROP_SYNC_WITH_VPP = "syncWithVPP";
	public static final String PROP_KANBAN_STATUS_LIST_INDEX = "kanbanStatusListIndex";
	public static final String PROP_STORY_POINT = "storyPoint";
	public static final String PROP_BACKLOG = "backlog";
	public static final String PROP_RISK = "risk";
	public static final String PROP_EFFORT = "effort";
	public static final String PROP_SPIKE_X = "spikeX";
	public static final String PROP_SPIKE_Y = "spikeY";
	public static final String PROP_DAYS = "days";
	public static final String PROP_TASK_ID = "taskId";
	public static final String PROP_ASSIGNEE_USER_INFO_ID = "assigneeUserInfoId";
	public static final String PROP_SPIKE = "spike";
	public static final String PROP_SPIKE_TASK_ID = "spikeTaskId";
	public static final String PROP_BACKLOG_LIST_INDEX = "backlogListIndex";
	public static final String PROP_VP_ID = "vpId";
	public static final String PROP_BAGGAGE_ID = "baggageId";
	public static final String PROP_SPLIT_FROM_USER_STORY_ID = "splitFromUserStoryId";
	public static final String PROP_TAGS = "ORM_Tags";
	public static final String PROP_RESPONSIBLE_PERSONS = "ORM_ResponsiblePersons";
	public static final String PROP_LOGS = "ORM_Logs";
	public static final String PROP_REFERENCES = "ORM_References";
	public static final String PROP_DEPENDENT_MODELS = "ORM_DependentModels";
	public static final String PROP_ESTIMATIONS = "ORM_Estimations";
	public static final String PROP_TAGGED_VALUES = "ORM_TaggedValues";
	public static final String PROP_FOLLOWERS = "ORM_Followers";

	public void setSendFrom(com.vp.vpserver.server.model.ScModelElement value) {
		this.sendFrom = value;
	}

	public com.vp.vpserver.server.model.ScModelElement getSendFrom() {
		return sendFrom;
	}

	// Moves this story between the teams' collections; the field itself is set through the ORM adapter.
	public void setTeam(com.vp.vpserver.server.model.ScTeam value) {
		// Same pattern as setRelease: this.team is not written, so getTeam returns the old team
		// until setORM_Team or this_setOwner with id 1318870837 assigns it.
		if (this.team != null) {
			this.team.userStories.remove(this);
		}
		if (value != null) {
			value.userStories.add(this);
		}
	}

	public com.vp.vpserver.server.model.ScTeam getTeam() {
		return team;
	}

	public void setORM_Team(com.vp.vpserver.server.model.ScTeam value) {
		// Assigns team directly without touching any team's userStories.
		this.team = value;
	}

	private com.vp.vpserver.server.model.ScTeam getORM_Team() {
		return team;
	}

	public Set<UxFollower> getFollowers(){
		// Returns the backing ORM_followers set itself, not a copy and not the followers wrapper,
		// so adding or removing through it changes the stored set directly; the same holds for the
		// three getters below.
		return ORM_followers;
	}

	public Set<UxUserStoryTag> getTags(){
		return ORM_tags;
	}

	public Set<UxUserStoryLog> getLogs(){
		return ORM_logs;
	}

	public Set<UxReference> getReferences(){
		return ORM_references;
	}

	@Override
	public String toString() {
		// Only the database id is printed, so every story whose Id is still 0 prints as 0.
		return String.valueOf(getId());
	}

}
