/*
 * Persistent entity that links one VPUser_TWProject to one TWStakeholderGroup and is tagged with
 * an organization id taken from InstanceConfig when it is built. The public association setters
 * only move this object between the owners' collections (stakeholderGroup.stakeholders and
 * projectUser.stakeholder). The fields themselves are written by the setORM_ methods or by
 * this_setOwner, which _ormAdapter forwards to. Id has only a private setter.
 */
package com.vp.vpserver.server.model;

import org.orm.util.AbstractORMAdapter;
import org.orm.util.ORMAdapter;

import app.org.InstanceConfig;

public class TWStakeholder {
	/**
	 * Field initializers run before this body, so orgId holds 1 until it is replaced here by the
	 * default organization id.
	 */
	public TWStakeholder() {
		setOrgId(InstanceConfig.getDefaultOrganizationId());
	}
	
	/**
	 * Removes this object from the old group's collection before adding it to the new one, and
	 * passing null only detaches it. The stakeholderGroup field is not assigned in this method.
	 */
	public void setStakeholderGroup(TWStakeholderGroup stakeholderGroup) {
		if(this.stakeholderGroup != null) {
			this.stakeholderGroup.stakeholders.remove(this);
		}
		if(stakeholderGroup != null) {
			stakeholderGroup.stakeholders.add(this);
		}
	}
			
	public TWStakeholderGroup getStakeholderGroup() {
		return stakeholderGroup;
	}
	
	public void setORM_StakeholderGroup(TWStakeholderGroup stakeholderGroup) {
		this.stakeholderGroup = stakeholderGroup;
	}
	
	private TWStakeholderGroup getORM_StakeholderGroup() {
		return stakeholderGroup;
	}
	
	/**
	 * Same pattern as setStakeholderGroup, applied to projectUser.stakeholder.
	 */
	public void setProjectUser(VPUser_TWProject projectUser) {
		if(this.projectUser != null) {
			this.projectUser.stakeholder.remove(this);
		}
		if(projectUser != null) {
			projectUser.stakeholder.add(this);
		}
	}
			
	public VPUser_TWProject getProjectUser() {
		return projectUser;
	}
	
	public void setORM_ProjectUser(VPUser_TWProject projectUser) {
		this.projectUser = projectUser;
	}
	
	private VPUser_TWProject getORM_ProjectUser() {
		return projectUser;
	}
	
	private int Id;

	private VPUser_TWProject projectUser;

	private TWStakeholderGroup stakeholderGroup;

	private int orgId = 1;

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

	ORMAdapter _ormAdapter = new AbstractORMAdapter() {
	
		public void setOwner(Object owner, int key) {
			this_setOwner(owner, key);
		}
	
	};

	// Called by the owning collections to set the association identified by key
	final void this_setOwner(Object owner, int key) {
		// A key that matches neither value is ignored and leaves both fields unchanged.
		if(key == 427242005) {
			this.stakeholderGroup = (TWStakeholderGroup)owner;
		}
		else if(key == -808729752) {
			this.projectUser = (VPUser_TWProject)owner;
		}
	}

	public static final String PROP_ID = "Id";

	public static final String PROP_PROJECT_USER = "projectUser";

	public static final String PROP_STAKEHOLDER_GROUP = "stakeholderGroup";

	public static final String PROP_ORG_ID = "orgId";

	@Override
	public String toString() {
		return String.valueOf(getId());
	}
}
