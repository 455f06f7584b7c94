package com.vp.vpserver.server.model;

import org.orm.util.AbstractORMAdapter;
import org.orm.util.ORMAdapter;

import app.org.InstanceConfig;

/**
 * Persistent link row between a branch, a user group and a project, scoped to one organization
 * through orgId.
 */
public class TWPublisherGroupViewer {
	public TWPublisherGroupViewer() {
		// Stamps the instance with the current organization so the orgId filters in the DAO and
		// criteria classes will find it once saved.
		this.setOrgId(InstanceConfig.getDefaultOrganizationId());
	}

	// Called through the adapter by the owner's collection; the key tells which association the owner belongs to.
	final void this_setOwner(Object owner, int key) {
		// Each key selects which owner field to fill; an unmatched key changes nothing, so a new
		// association needs its own branch here.
		if (key == 1864991442) {
			this.project = (TWProject) owner;
		} else if (key == -1827410195) {
			this.userGroup = (VPUserGroup) owner;
		} else if (key == -895249719) {
			this.branch = (TWBranch) owner;
		}
	}

	/**
	 * Handed to the owner's collection on add and remove so that collection can set the matching
	 * back-reference on this object.
	 */
	ORMAdapter _ormAdapter = new AbstractORMAdapter() {
		public void setOwner(Object owner, int key) {
			TWPublisherGroupViewer.this.this_setOwner(owner, key);
		}
	};

	private int ID;

	private TWBranch branch;

	private VPUserGroup userGroup;

	private TWProject project;

	/**
	 * The constructor overwrites this with the default organization id, so 1 holds only until
	 * construction finishes.
	 */
	private int orgId = 1;

	/**
	 * ID
	 */
	public static final String PROP_ID = "ID";

	/**
	 * branch
	 */
	public static final String PROP_BRANCH = "branch";

	/**
	 * userGroup
	 */
	public static final String PROP_USER_GROUP = "userGroup";

	/**
	 * project
	 */
	public static final String PROP_PROJECT = "project";

	/**
	 * orgId
	 */
	public static final String PROP_ORG_ID = "orgId";

	private void setID(int value) {
		this.ID = value;
	}

	public int getID() {
		return ID;
	}

	public int getORMID() {
		return getID();
	}

	public void setOrgId(int value) {
		this.orgId = value;
	}

	public int getOrgId() {
		return orgId;
	}

	/**
	 * Set the value of the TWProject association.
	 *
	 * It is recommended to use the setter in the other side (containing side).
	 */
	public void setProject(TWProject value) {
		// Only the owner's collection is changed here; the project field itself is set when that
		// collection calls back through the adapter.
		if (this.project != null) {
			this.project.publisherGroupViewers.remove(this);
		}
		if (value != null) {
			value.publisherGroupViewers.add(this);
		}
	}

	/**
	 * Get the value of the TWProject association.
	 */
	public TWProject getProject() {
		return project;
	}

	/**
	 * Set the value of the TWProject association. It is recommended to use the setProject method instead.
	 */
	public void setORM_Project(TWProject value) {
			// Sets the field alone, leaving the project's publisherGroupViewers collection
			// untouched.
			this.project = value;
	}

	/**
	 * Get the value of the TWProject association.
	 */
	private TWProject getORM_Project() {
		return project;
	}

	/**
	 * Set the value of the VPUserGroup association.
	 *
	 * It is recommended to use the setter in the other side (containing side).
	 */
	public void setUserGroup(VPUserGroup value) {
		// Same pattern as setProject: the old group's collection drops this row and the new one
		// adopts it, filling the field by callback.
		if (this.userGroup != null) {
			this.userGroup.publisherGroupViewers.remove(this);
		}
		if (value != null) {
			value.publisherGroupViewers.add(this);
		}
	}

	/**
	 * Get the value of the VPUserGroup association.
	 */
	public VPUserGroup getUserGroup() {
		return userGroup;
	}

	/**
	 * Set the value of the VPUserGroup association. It is recommended to use the setUserGroup method instead.
	 */
	public void setORM_UserGroup(VPUserGroup value) {
			this.userGroup = value;
	}

	/**
	 * Get the value of the VPUserGroup association.
	 */
	private VPUserGroup getORM_UserGroup() {
		return userGroup;
	}

	/**
	 * Set the value of the TWBranch association.
	 *
	 * It is recommended to use the setter in the other side (containing side).
	 */
	public void setBranch(TWBranch value) {
		// Same pattern as setProject for the branch association.
		if (this.branch != null) {
			this.branch.publisherGroupViewers.remove(this);
		}
		if (value != null) {
			value.publisherGroupViewers.add(this);
		}
	}

	/**
	 * Get the value of the TWBranch association.
	 */
	public TWBranch getBranch() {
		return branch;
	}

	/**
	 * Set the value of the TWBranch association. It is recommended to use the setBranch method instead.
	 */
	public void setORM_Branch(TWBranch value) {
			this.branch = value;
	}

	/**
	 * Get the value of the TWBranch association.
	 */
	private TWBranch getORM_Branch() {
		return branch;
	}

	@Override
	public String toString() {
		return String.valueOf(getID());
	}
}
