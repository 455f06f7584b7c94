/*
 * Persistent record holding references to a TWProject, a VPUser and a VPUserGroup, with an
 * organization id and a short interest value. The public setProject, setUser and setUserGroup keep
 * the owners' collections in step by moving this watcher between their sets. The setORM_ variants
 * and this_setOwner, which _ormAdapter exposes, assign the fields themselves. New instances take
 * the instance's default organization id.
 */
package com.vp.vpserver.server.model;

import org.orm.util.AbstractORMAdapter;
import org.orm.util.ORMAdapter;

import app.org.InstanceConfig;

public class TWProjectWatcher {
	
	public TWProjectWatcher () {
		// Overrides the field default of 1, so every watcher made with this constructor belongs to
		// the configured default organization, which the DAO and criteria filter on.
		setOrgId(InstanceConfig.getDefaultOrganizationId());
	}
	
	// The key tells which owning collection is attaching this watcher
	final void this_setOwner(Object owner, int key) {
		// A key matching none of the three constants leaves all fields unchanged.
		if (key == -1535268448) {
			this.project =(com.vp.vpserver.server.model.TWProject)owner;
		} else if (key == -768183644) {
			this.user =(com.vp.vpserver.server.model.VPUser)owner;
		} else if (key == -1007052229) {
			this.userGroup =(com.vp.vpserver.server.model.VPUserGroup)owner;
		}
	}
	
	/**
	 * Adapter passed with this watcher to ORMSet add and remove calls; its setOwner forwards to
	 * this_setOwner.
	 */
	ORMAdapter _ormAdapter = new AbstractORMAdapter() {
		public void setOwner(Object owner, int key) {
			this_setOwner(owner, key);
		}
	};
	private int Id;
	private com.vp.vpserver.server.model.VPUserGroup userGroup;
	private com.vp.vpserver.server.model.VPUser user;
	private com.vp.vpserver.server.model.TWProject project;
	private int orgId = 1;
	private short interest = 0;

	public static final String PROP_ID = "Id";
	public static final String PROP_USER_GROUP = "userGroup";
	public static final String PROP_USER = "user";
	public static final String PROP_PROJECT = "project";
	public static final String PROP_ORG_ID = "orgId";
	public static final String PROP_INTEREST = "interest";
	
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
	
	public void setInterest(short  value) {
		this.interest = value;
	}
	
	public short getInterest() {
		return interest;
	}
	
	public void setProject(com.vp.vpserver.server.model.TWProject value) {
		// This method edits only the old and new projects' projectWatchers sets; this.project
		// itself is assigned by setORM_Project or this_setOwner.
		if (this.project != null) {
			this.project.projectWatchers.remove(this);
		}
		if (value != null) {
			value.projectWatchers.add(this);
		}
	}
	
	public com.vp.vpserver.server.model.TWProject getProject() {
		return project;
	}
	
	public void setORM_Project(com.vp.vpserver.server.model.TWProject value) {
		this.project = value;
	}
	
	private com.vp.vpserver.server.model.TWProject getORM_Project() {
		return project;
	}
	
	public void setUser(com.vp.vpserver.server.model.VPUser value) {
		// Same pattern as setProject, moving this watcher between the users' watchProjects sets
		// without assigning this.user here.
		if (this.user != null) {
			this.user.watchProjects.remove(this);
		}
		if (value != null) {
			value.watchProjects.add(this);
		}
	}
	
	public com.vp.vpserver.server.model.VPUser getUser() {
		return user;
	}
	
	public void setORM_User(com.vp.vpserver.server.model.VPUser value) {
		this.user = value;
	}
	
	private com.vp.vpserver.server.model.VPUser getORM_User() {
		return user;
	}
	
	public void setUserGroup(com.vp.vpserver.server.model.VPUserGroup value) {
		// Same pattern for user groups; this.userGroup is assigned only by setORM_UserGroup or
		// this_setOwner.
		if (this.userGroup != null) {
			this.userGroup.watchProjects.remove(this);
		}
		if (value != null) {
			value.watchProjects.add(this);
		}
	}
	
	public com.vp.vpserver.server.model.VPUserGroup getUserGroup() {
		return userGroup;
	}
	
	public void setORM_UserGroup(com.vp.vpserver.server.model.VPUserGroup value) {
		this.userGroup = value;
	}
	
	private com.vp.vpserver.server.model.VPUserGroup getORM_UserGroup() {
		return userGroup;
	}
	
	@Override
	public String toString() {
		// An unsaved watcher, whose Id is still 0, prints as "0".
		return String.valueOf(getId());
	}
	
}
