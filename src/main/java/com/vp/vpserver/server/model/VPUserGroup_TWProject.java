/*
 * Models one link row tying a user group to a project, with an optional branch plus UpdateProject
 * and isReviewer flags, scoped to an organization id. Each association has two setters. The public
 * one moves this row between the owners' collections, and the setORM_ one writes the field
 * directly. An inner adapter lets the owning collections set a back-reference through
 * this_setOwner, keyed by owner id.
 */
package com.vp.vpserver.server.model;

import org.orm.util.AbstractORMAdapter;
import org.orm.util.ORMAdapter;

import app.org.InstanceConfig;

public class VPUserGroup_TWProject {
	public VPUserGroup_TWProject() {
		// Overrides the field default of 1 with the instance's default organization, so new rows
		// match the organization the criteria classes filter on.
		setOrgId(InstanceConfig.getDefaultOrganizationId());
	}
	
	// Owner keys identify which association the owner object belongs to
	final void this_setOwner(Object owner, int ownerId){
		if (ownerId == 2064541100) {
			this.vPUserGroup = (VPUserGroup) owner;
		}
		else if (ownerId == -14681752) {
			this.tWProject = (TWProject) owner;
		}
		else if (ownerId == 291041651) {
			this.tWBranch = (TWBranch) owner;
		}
	}
	
	/**
	 * Passed to owner collections as this row's adapter. Calls to setOwner are forwarded to
	 * this_setOwner, which fills whichever field matches the owner key.
	 */
	ORMAdapter _ormAdapter = new AbstractORMAdapter() {
		public void setOwner(Object owner, int ownerId) {
			VPUserGroup_TWProject.this.this_setOwner(owner, ownerId);
		}
	};
	public static final String PROP_ID = "Id";
	private int Id;
	private void setId(int value) {
		this.Id = value;
	}
	public int getId() {
		return this.Id;
	}
	public int getORMID() {
		return getId();
	}
	public static final String PROP_UPDATE_PROJECT = "UpdateProject";
	private boolean UpdateProject;
	public void setUpdateProject(boolean value) {
		this.UpdateProject = value;
	}
	public boolean getUpdateProject() {
		return this.UpdateProject;
	}
	public static final String PROP_ORG_ID = "orgId";
	private int orgId=1;
	public void setOrgId(int value) {
		this.orgId = value;
	}
	public int getOrgId() {
		return this.orgId;
	}
	public static final String PROP_IS_REVIEWER = "isReviewer";
	private boolean isReviewer = false;
	public void setIsReviewer(boolean value) {
		this.isReviewer = value;
	}
	public boolean getIsReviewer() {
		return this.isReviewer;
	}
	
	
	public static final String PROP_V_PUSER_GROUP = "vPUserGroup";
	private VPUserGroup vPUserGroup;
	/**
	 * Assigns nothing to the field itself. It removes this row from the current group's collection
	 * and adds it to the new group's, and null only detaches. The field changes only through
	 * setORM_vPUserGroup or this_setOwner.
	 */
	public void setvPUserGroup(VPUserGroup vPGroup1) {
		if (this.vPUserGroup != null) {
			this.vPUserGroup.vPUserGroup_TWProject.remove(this);
		}
		if (vPGroup1 != null) {
			vPGroup1.vPUserGroup_TWProject.add(this);
		}
	}
	public VPUserGroup getvPUserGroup() {
		return vPUserGroup;
	}
	/**
	 * Writes the field directly without touching either group's collection, so the two sides can
	 * drift out of sync if used alone.
	 */
	public void setORM_vPUserGroup(VPUserGroup vPUserGroup) {
		this.vPUserGroup = vPUserGroup;
	}
	private VPUserGroup getORM_vPUserGroup() {
		return vPUserGroup;
	}
	public static final String PROP_T_WPROJECT = "tWProject";
	private TWProject tWProject;
	/**
	 * Same move-between-collections pattern as setvPUserGroup, using the project's
	 * vPUserGroup_TWProject collection.
	 */
	public void settWProject(TWProject tWProject1) {
		if (this.tWProject != null) {
			this.tWProject.vPUserGroup_TWProject.remove(this);
		}
		if (tWProject1 != null) {
			tWProject1.vPUserGroup_TWProject.add(this);
		}
	}
	public TWProject gettWProject() {
		return tWProject;
	}
	public void setORM_tWProject(TWProject tWProject) {
		this.tWProject = tWProject;
	}
	private TWProject getORM_tWProject() {
		return tWProject;
	}
	public static final String PROP_T_WBRANCH = "tWBranch";
	private TWBranch tWBranch;
	/**
	 * Same pattern, but the branch side keeps these rows in a collection named
	 * vPUserGroup_TWProjects.
	 */
	public void settWBranch(TWBranch tWBranch1) {
		if (this.tWBranch != null) {
			this.tWBranch.vPUserGroup_TWProjects.remove(this);
		}
		if (tWBranch1 != null) {
			tWBranch1.vPUserGroup_TWProjects.add(this);
		}
	}
	public TWBranch gettWBranch() {
		return tWBranch;
	}
	public void setORM_tWBranch(TWBranch tWBranch) {
		this.tWBranch = tWBranch;
	}
	private TWBranch getORM_tWBranch() {
		return tWBranch;
	}
	/**
	 * Shows only the id, so unsaved rows all print the same default value.
	 */
	public String toString() {
		return String.valueOf(getId());
	}
}
