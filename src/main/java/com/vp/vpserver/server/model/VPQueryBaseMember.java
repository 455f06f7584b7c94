/*
 * Models a persisted membership that links a TWProject and a VPUser, with an organization id and
 * an active flag. The ORM sets the associations through the setORM_ methods and through
 * _ormAdapter, whose owner callbacks land in this_setOwner. The public setUser and setProject keep
 * the owners' queryBaseMembers collections in step.
 */
package com.vp.vpserver.server.model;

import app.org.InstanceConfig;

public class VPQueryBaseMember {
	/**
	 * The constructor body runs after the field initializers, so orgId ends up as the configured
	 * default rather than the initializer's 1.
	 */
	public VPQueryBaseMember() {
		setOrgId(InstanceConfig.getDefaultOrganizationId());
	}
	
	// Keys identify which association the ORM adapter is setting the owner for
	final void this_setOwner(Object owner, int key) {
		if (key == 610804401) {
			this.user = (com.vp.vpserver.server.model.VPUser) owner;
		}
		else if (key == -1464606093) {
			this.project = (com.vp.vpserver.server.model.TWProject) owner;
		}
	}
	
	
	/**
	 * Forwards owner callbacks to this_setOwner; a key matching neither branch leaves both
	 * associations unchanged.
	 */
	org.orm.util.ORMAdapter _ormAdapter = new org.orm.util.AbstractORMAdapter() {
		public void setOwner(Object owner, int key) {
			this_setOwner(owner, key);
		}
	};
	
	
	private int Id;
	
	private com.vp.vpserver.server.model.TWProject project;
	
	private com.vp.vpserver.server.model.VPUser user;
	
	private int orgId = 1;
	
	private boolean active = false;
	
	public static final String PROP_ID = "Id";
	public static final String PROP_PROJECT = "project";
	public static final String PROP_USER = "user";
	public static final String PROP_ORG_ID = "orgId";
	public static final String PROP_ACTIVE = "active";
	
	private void setId(int value) {
		this.Id = value;
	}
	
	public int getId() {
		return Id;
	}
	
	public int getORMID() {
		return getId();
	}
	
	public void setOrgId(int orgId) {
		this.orgId = orgId;
	}
	
	public int getOrgId() {
		return orgId;
	}
	
	public void setActive(boolean active) {
		this.active = active;
	}
	
	public boolean getActive() {
		return active;
	}
	
	public void setUser(VPUser value) {
		// Moves this member from the previous user's queryBaseMembers to the new user's, and a
		// null value only removes it from the current user. Within this class, the user field
		// itself is written only by this_setOwner and setORM_User.
		if (user != null) {
			user.queryBaseMembers.remove(this);
		}
		if (value != null) {
			value.queryBaseMembers.add(this);
		}
	}
	
	public VPUser getUser() {
		return user;
	}
	
	public void setORM_User(VPUser value) {
		this.user = value;
	}
	
	private VPUser getORM_User() {
		return user;
	}
	
	public void setProject(TWProject value) {
		// Same collection bookkeeping as setUser, applied to the projects' queryBaseMembers; the
		// project field is written only by this_setOwner and setORM_Project.
		if (project != null) {
			project.queryBaseMembers.remove(this);
		}
		if (value != null) {
			value.queryBaseMembers.add(this);
		}
	}
	
	public TWProject getProject() {
		return project;
	}
	
	public void setORM_Project(TWProject value) {
		this.project = value;
	}
	
	private TWProject getORM_Project() {
		return project;
	}
	
	/**
	 * Prints only the id, which is 0 until one has been assigned.
	 */
	public String toString() {
		return String.valueOf(getId());
	}
	
}
