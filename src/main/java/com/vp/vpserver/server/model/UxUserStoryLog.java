/*
 * Holds one log record as a mutable bean: scalar columns such as author, timestamp, content and a
 * type code, optional references kept as nullable wrappers, and two association sets. The two
 * collection wrappers reach their sets through a shared adapter whose getSet call routes back to
 * this_getSet, which picks a set by the integer key each wrapper was built with. Construction
 * stamps the default organization id, and toString reduces the record to its id. The PROP_
 * constants name each mapped property as a string.
 */
package com.vp.vpserver.server.model;

import java.util.Set;

import org.orm.util.AbstractORMAdapter;
import org.orm.util.ORMAdapter;

import app.org.InstanceConfig;

public class UxUserStoryLog {
	
	/**
	 * The field initializer first sets orgId to 1, then this call replaces it, so a new record
	 * carries the default organization from InstanceConfig unless setOrgId is called later.
	 */
	public UxUserStoryLog() {
		setOrgId(InstanceConfig.getDefaultOrganizationId());
	}
	
	/**
	 * Maps a collection key to its backing set: the key given to the tags wrapper returns
	 * ORM_tags, the key given to members returns ORM_members, and any other key returns null. It
	 * reads the fields at call time, so a set swapped in through setORM_Tags or setORM_Members is
	 * what the wrappers see from then on.
	 */
	final Set this_getSet(int id) {
		if (id == 1279788475) {
			return ORM_tags;
		}
		
		else if (id == -2044134345) {
			return ORM_members;
		}
		
		else
			return null;
	}
	
	/**
	 * Shared by both collection wrappers, each forwarding its own key to this_getSet. It must be
	 * initialized before tags and members are built, which holds because field initializers run in
	 * textual order and this one comes first.
	 */
	ORMAdapter _ormAdapter = new AbstractORMAdapter() {
		public Set getSet(int index) {
			return this_getSet(index);
		}
	};
	
	private int Id;
	
	private int orgId = 1;
	
	private int logBy;
	
	private long logAt;
	
	private String content;
	
	/**
	 * A record built without setType keeps type code 0.
	 */
	private short type = 0;
	
	/**
	 * This and the optional references below use wrapper types so null can mean no value; each
	 * getter returns null until its setter is called.
	 */
	private java.lang.Integer useCaseStatementId;
	
	private java.lang.Integer useCaseId;
	
	private java.lang.Integer milestoneId;
	
	private java.lang.Integer sprintId;
	
	private java.lang.Integer fromUseCaseId;
	
	private String fromContent;
	
	private java.lang.Integer fromMilestoneId;
	
	private java.lang.Integer referenceId;
	
	private java.lang.Short refType;
	
	private String refContent;
	
	private java.lang.Integer estimationUserInfoId;
	
	private java.lang.Integer estimationFromUserInfoId;
	
	private java.lang.Float estimationDays;
	
	private java.lang.Float estimationOriginalDays;
	
	private java.lang.Integer contentId;
	
	private java.lang.Integer fromContentId;
	
	private java.lang.Short taggedValueType;
	
	private java.lang.Integer refContentId;
	
	/**
	 * Start as empty HashSets so a new record has non-null sets before anything is added; the
	 * private accessors expose them under the property names ORM_Tags and ORM_Members, which
	 * PROP_TAGS, PROP_MEMBERS and the criteria class use.
	 */
	private java.util.Set ORM_tags = new java.util.HashSet();
	
	private java.util.Set ORM_members = new java.util.HashSet();
	
	/**
	 * No public setter, so outside code cannot change the id; a new record reports 0 until this
	 * private method assigns one.
	 */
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
	
	/**
	 * Each int overload here and below boxes its argument and delegates to the wrapper overload,
	 * so the wrapper setter is the only place the field is written; passing null to the wrapper
	 * overload clears the reference.
	 */
	public void setUseCaseStatementId(int value) {
		setUseCaseStatementId(java.lang.Integer.valueOf(value));
	}
	
	public void setUseCaseStatementId(java.lang.Integer value) {
		this.useCaseStatementId = value;
	}
	
	public java.lang.Integer getUseCaseStatementId() {
		return useCaseStatementId;
	}
	
	public void setUseCaseId(int value) {
		setUseCaseId(java.lang.Integer.valueOf(value));
	}
	
	public void setUseCaseId(java.lang.Integer value) {
		this.useCaseId = value;
	}
	
	public java.lang.Integer getUseCaseId() {
		return useCaseId;
	}
	
	public void setFromUseCaseId(int value) {
		setFromUseCaseId(java.lang.Integer.valueOf(value));
	}
	
	public void setFromUseCaseId(java.lang.Integer value) {
		this.fromUseCaseId = value;
	}
	
	public java.lang.Integer getFromUseCaseId() {
		return fromUseCaseId;
	}
	
	public void setMilestoneId(int value) {
		setMilestoneId(java.lang.Integer.valueOf(value));
	}
	
	public void setMilestoneId(java.lang.Integer value) {
		this.milestoneId = value;
	}
	
	public java.lang.Integer getMilestoneId() {
		return milestoneId;
	}
	
	public void setSprintId(int value) {
		setSprintId(java.lang.Integer.valueOf(value));
	}
	
	public void setSprintId(java.lang.Integer value) {
		this.sprintId = value;
	}
	
	public java.lang.Integer getSprintId() {
		return sprintId;
	}
	
	public void setFromContent(String value) {
		this.fromContent = value;
	}
	
	public String getFromContent() {
		return fromContent;
	}
	
	public void setFromMilestoneId(int value) {
		setFromMilestoneId(java.lang.Integer.valueOf(value));
	}
	
	public void setFromMilestoneId(java.lang.Integer value) {
		this.fromMilestoneId = value;
	}
	
	public java.lang.Integer getFromMilestoneId() {
		return fromMilestoneId;
	}
	
	public void setReferenceId(int value) {
		setReferenceId(java.lang.Integer.valueOf(value));
	}
	
	public void setReferenceId(java.lang.Integer value) {
		this.referenceId = value;
	}
	
	public java.lang.Integer getReferenceId() {
		return referenceId;
	}
	
	public void setRefType(short value) {
		setRefType(java.lang.Short.valueOf(value));
	}
	
	public void setRefType(java.lang.Short value) {
		this.refType = value;
	}
	
	public java.lang.Short getRefType() {
		return refType;
	}
	
	public void setRefContent(String value) {
		this.refContent = value;
	}
	
	public String getRefContent() {
		return refContent;
	}
	
	public void setEstimationUserInfoId(int value) {
		setEstimationUserInfoId(java.lang.Integer.valueOf(value));
	}
	
	public void setEstimationUserInfoId(java.lang.Integer value) {
		this.estimationUserInfoId = value;
	}
	
	public java.lang.Integer getEstimationUserInfoId() {
		return estimationUserInfoId;
	}
	
	public void setEstimationFromUserInfoId(int value) {
		setEstimationFromUserInfoId(java.lang.Integer.valueOf(value));
	}
	
	public void setEstimationFromUserInfoId(java.lang.Integer value) {
		this.estimationFromUserInfoId = value;
	}
	
	public java.lang.Integer getEstimationFromUserInfoId() {
		return estimationFromUserInfoId;
	}
	
	/**
	 * The float overloads follow the same pattern, boxing with Float.valueOf before storing.
	 */
	public void setEstimationOriginalDays(float value) {
		setEstimationOriginalDays(java.lang.Float.valueOf(value));
	}
	
	public void setEstimationOriginalDays(java.lang.Float value) {
		this.estimationOriginalDays = value;
	}
	
	public java.lang.Float getEstimationOriginalDays() {
		return estimationOriginalDays;
	}
	
	public void setEstimationDays(float value) {
		setEstimationDays(java.lang.Float.valueOf(value));
	}
	
	public void setEstimationDays(java.lang.Float value) {
		this.estimationDays = value;
	}
	
	public java.lang.Float getEstimationDays() {
		return estimationDays;
	}
	
	public void setContentId(int value) {
		setContentId(java.lang.Integer.valueOf(value));
	}
	
	public void setContentId(java.lang.Integer value) {
		this.contentId = value;
	}
	
	public java.lang.Integer getContentId() {
		return contentId;
	}
	
	public void setFromContentId(int value) {
		setFromContentId(java.lang.Integer.valueOf(value));
	}
	
	public void setFromContentId(java.lang.Integer value) {
		this.fromContentId = value;
	}
	
	public java.lang.Integer getFromContentId() {
		return fromContentId;
	}
	
	public void setTaggedValueType(short value) {
		setTaggedValueType(java.lang.Short.valueOf(value));
	}
	
	public void setTaggedValueType(java.lang.Short value) {
		this.taggedValueType = value;
	}
	
	public java.lang.Short getTaggedValueType() {
		return taggedValueType;
	}
	
	public void setRefContentId(int value) {
		setRefContentId(java.lang.Integer.valueOf(value));
	}
	
	public void setRefContentId(java.lang.Integer value) {
		this.refContentId = value;
	}
	
	public java.lang.Integer getRefContentId() {
		return refContentId;
	}
	
	private void setORM_Tags(java.util.Set value) {
		this.ORM_tags = value;
	}
	
	private java.util.Set getORM_Tags() {
		return ORM_tags;
	}
	
	/**
	 * Built with this record, the shared adapter and the key that this_getSet maps to ORM_tags; it
	 * is declared after both _ormAdapter and ORM_tags, so neither is still null when this wrapper
	 * is constructed.
	 */
	public final UxUserStoryLogTagSetCollection tags = new UxUserStoryLogTagSetCollection(this, _ormAdapter, 1279788475, 1);
	
	private void setORM_Members(java.util.Set value) {
		this.ORM_members = value;
	}
	
	private java.util.Set getORM_Members() {
		return ORM_members;
	}
	
	/**
	 * Same pattern as tags, with the key that this_getSet maps to ORM_members.
	 */
	public final UxUserStoryLogMemberSetCollection members = new UxUserStoryLogMemberSetCollection(this, _ormAdapter, -2044134345, 1);
	
	/**
	 * Property names match the field names, except PROP_TAGS and PROP_MEMBERS, which use the
	 * ORM_Tags and ORM_Members names of the private accessors rather than the field names.
	 */
	public static final String PROP_ID = "Id";
	
	public static final String PROP_ORG_ID = "orgId";
	
	public static final String PROP_LOG_BY = "logBy";
	
	public static final String PROP_LOG_AT = "logAt";
	
	public static final String PROP_CONTENT = "content";
	
	public static final String PROP_TYPE = "type";
	
	public static final String PROP_USE_CASE_STATEMENT_ID = "useCaseStatementId";
	
	public static final String PROP_USE_CASE_ID = "useCaseId";
	
	public static final String PROP_MILESTONE_ID = "milestoneId";
	
	public static final String PROP_SPRINT_ID = "sprintId";
	
	public static final String PROP_FROM_USE_CASE_ID = "fromUseCaseId";
	
	public static final String PROP_FROM_CONTENT = "fromContent";
	
	public static final String PROP_FROM_MILESTONE_ID = "fromMilestoneId";
	
	public static final String PROP_REFERENCE_ID = "referenceId";
	
	public static final String PROP_REF_TYPE = "refType";
	
	public static final String PROP_REF_CONTENT = "refContent";
	
	public static final String PROP_ESTIMATION_USER_INFO_ID = "estimationUserInfoId";
	
	public static final String PROP_ESTIMATION_FROM_USER_INFO_ID = "estimationFromUserInfoId";
	
	public static final String PROP_ESTIMATION_DAYS = "estimationDays";
	
	public static final String PROP_ESTIMATION_ORIGINAL_DAYS = "estimationOriginalDays";
	
	public static final String PROP_CONTENT_ID = "contentId";
	
	public static final String PROP_FROM_CONTENT_ID = "fromContentId";
	
	public static final String PROP_TAGGED_VALUE_TYPE = "taggedValueType";
	
	public static final String PROP_REF_CONTENT_ID = "refContentId";
	
	public static final String PROP_TAGS = "ORM_Tags";
	
	public static final String PROP_MEMBERS = "ORM_Members";
	
	
	/**
	 * Returns the live ORM_tags set, not a copy, so adding or removing through it changes this
	 * record's tags. The element type comes from an unchecked conversion of the raw set and is not
	 * verified.
	 */
	public Set<UxUserStoryLogTag> getTags() {
		return	ORM_tags;		
	}

	/**
	 * Renders only the id, for example a record with id 42 prints as "42" and one whose id was
	 * never set prints as "0".
	 */
	@Override
	public String toString() {
		return String.valueOf(getId());
	}
	
}
