/*
 * Link entity tying a UxSprintMember to a UxUserStory, with an organization id and the link's
 * position in a sprint-member list. New instances take the default organization id. The user-story
 * side is handled in two ways. setUserStory moves this link between stories' responsiblePersons
 * collections, while the userStory field is written by setORM_UserStory, which this_setOwner calls
 * through _ormAdapter.
 */
package com.vp.vpserver.server.model;

import org.orm.util.AbstractORMAdapter;
import org.orm.util.ORMAdapter;

import app.org.InstanceConfig;

public class UxSprintMemberUserStory {
	public UxSprintMemberUserStory() {
		// Field initializers run before the constructor body, so orgId starts at 1 and is then
		// replaced by the default organization id.
		this.setOrgId(InstanceConfig.getDefaultOrganizationId());
	}
	
	/**
	 * Property names spelled exactly as the fields below.
	 */
	public static final String PROP_ID = "Id";
	public static final String PROP_SPRINT_MEMBER = "sprintMember";
	public static final String PROP_USER_STORY = "userStory";
	public static final String PROP_ORG_ID = "orgId";
	public static final String PROP_SPRINT_MEMBER_LIST_INDEX = "sprintMemberListIndex";
	
	private int Id;
	
	/**
	 * Getter method for attribute
	 */
	public int getId() {
		return Id;
	}
	
	/**
	 * setter method for attribute
	 */
	private void setId(int value) {
		this.Id = value;
	}
	
	public int getORMID() {
		return getId();
	}

	private int orgId = 1;
	
	/**
	 * Getter method for attribute
	 */
	public int getOrgId() {
		return orgId;
	}
	
	/**
	 * setter method for attribute
	 */
	public void setOrgId(int value) {
		this.orgId = value;
	}
	
	private int sprintMemberListIndex;
	
	/**
	 * Getter method for attribute
	 */
	public int getSprintMemberListIndex() {
		return sprintMemberListIndex;
	}
	
	/**
	 * setter method for attribute
	 */
	public void setSprintMemberListIndex(int value) {
		this.sprintMemberListIndex = value;
	}
	
	public com.vp.vpserver.server.model.UxUserStory getUserStory() {
		return userStory;
	}
	/**
	 * Only updates the old and new stories' responsiblePersons collections; the userStory field
	 * itself changes through setORM_UserStory.
	 */
	public void setUserStory(com.vp.vpserver.server.model.UxUserStory value) {
		if (userStory != null)
			this.userStory.responsiblePersons.remove(this);
		if (value != null)
			value.responsiblePersons.add(this);
	}
	
	private com.vp.vpserver.server.model.UxUserStory userStory;
	
	public void setORM_UserStory(com.vp.vpserver.server.model.UxUserStory value) {
		this.userStory = value;
	}
	
	private com.vp.vpserver.server.model.UxUserStory getORM_UserStory() {
		return userStory;
	}
	
	public com.vp.vpserver.server.model.UxSprintMember getSprintMember() {
		return sprintMember;
	}
	public void setSprintMember(com.vp.vpserver.server.model.UxSprintMember value) {
		this.sprintMember = value;
	}
	private com.vp.vpserver.server.model.UxSprintMember sprintMember;
	
	/**
	 * Forwards setOwner calls to this_setOwner, so code holding only the ORMAdapter can set this
	 * link's owner.
	 */
	ORMAdapter _ormAdapter = new AbstractORMAdapter() {
		public void setOwner(Object owner, int roleId) {
			UxSprintMemberUserStory.this.this_setOwner(owner, roleId);
		}
	};
	
	/**
	 * Attaches this link to its owning user story or sprint member, chosen by role id.
	 * @param owner
	 * @param roleId
	 */
	final void this_setOwner(Object owner, int roleId) {
		// Any role id other than the two checked leaves the link unchanged. An owner of the wrong
		// type fails the cast with ClassCastException.
		if (roleId == 55606430) {
			this.setORM_UserStory((com.vp.vpserver.server.model.UxUserStory) owner);
		}
		else if (roleId == -795404256) {
			this.setSprintMember((com.vp.vpserver.server.model.UxSprintMember) owner);
		}
	}
	
	/**
	 * Shows only the id, for example "42" for Id 42, or "0" before an id is set.
	 */
	public String toString() {
		return String.valueOf(getId());
	}
}
