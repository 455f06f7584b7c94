/*
 * Holds a role record: its name and description, a set of boolean permission flags, an
 * organization id and the set of users linked to the role. The constructor stamps the default
 * organization id from InstanceConfig. The public vPUser collection does not store users itself.
 * It reaches the private ORM_vPUser set through SetAdapter, which calls this_getSet with the
 * collection's role key. The PROP_ constants give the property names exactly as they are spelled
 * on the fields.
 */
package com.vp.vpserver.server.model;

import java.util.HashSet;
import java.util.Set;

import org.orm.util.AbstractORMAdapter;
import org.orm.util.ORMAdapter;

import app.org.InstanceConfig;

public class VPRole {
	public VPRole() {
		// The constructor body runs after all field initializers, so this replaces the 1 assigned
		// to orgId below.
		setOrgId(InstanceConfig.getDefaultOrganizationId());
	}

	// Returns the backing set for the given association key
	final Set this_getSet(int role) {
		// Must equal the role key given to vPUser below; any other key gives null.
		if (role == 481444436) {
			return ORM_vPUser;
		}
		return null;
	}

	/**
	 * Declared before vPUser, so it is already set when vPUser is built. Field initializers run
	 * top to bottom, and a later position would hand vPUser a null adapter.
	 */
	ORMAdapter _ormAdapter = new SetAdapter(this);

	private int Id;

	private String Name;

	private String Description;

	private boolean SystemRole;

	private boolean Active;

	private boolean AdminSystem;

	private boolean AdminRole;

	private boolean CreateUser;

	private boolean UpdateUser;

	private boolean DeleteUser;

	private boolean AccessTeamwork;

	private boolean CreateTWProject;

	private boolean UpdateTWProject;

	private boolean DeleteTWProject;

	private boolean AccessElaborview;

	private boolean EvProjectOwner;

	private boolean EvReviewer;

	/**
	 * Only a starting value; the constructor overwrites it with the default organization id.
	 */
	private int orgId = 1;

	private boolean CreateGroup = false;

	private boolean UpdateGroup = false;

	private Set ORM_vPUser = new HashSet();

	/**
	 * Private, so Id cannot be changed from outside the class; nothing in the class calls it.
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

	public void setName(String value) {
		this.Name = value;
	}

	public String getName() {
		return Name;
	}

	public void setDescription(String value) {
		this.Description = value;
	}

	public String getDescription() {
		return Description;
	}

	public void setSystemRole(boolean value) {
		this.SystemRole = value;
	}

	public boolean getSystemRole() {
		return SystemRole;
	}

	public void setActive(boolean value) {
		this.Active = value;
	}

	public boolean getActive() {
		return Active;
	}

	public void setAdminSystem(boolean value) {
		this.AdminSystem = value;
	}

	public boolean getAdminSystem() {
		return AdminSystem;
	}

	public void setAdminRole(boolean value) {
		this.AdminRole = value;
	}

	public boolean getAdminRole() {
		return AdminRole;
	}

	public void setCreateUser(boolean value) {
		this.CreateUser = value;
	}

	public boolean getCreateUser() {
		return CreateUser;
	}

	public void setUpdateUser(boolean value) {
		this.UpdateUser = value;
	}

	public boolean getUpdateUser() {
		return UpdateUser;
	}

	public void setDeleteUser(boolean value) {
		this.DeleteUser = value;
	}

	public boolean getDeleteUser() {
		return DeleteUser;
	}

	public void setAccessTeamwork(boolean value) {
		this.AccessTeamwork = value;
	}

	public boolean getAccessTeamwork() {
		return AccessTeamwork;
	}

	public void setCreateTWProject(boolean value) {
		this.CreateTWProject = value;
	}

	public boolean getCreateTWProject() {
		return CreateTWProject;
	}

	public void setUpdateTWProject(boolean value) {
		this.UpdateTWProject = value;
	}

	public boolean getUpdateTWProject() {
		return UpdateTWProject;
	}

	public void setDeleteTWProject(boolean value) {
		this.DeleteTWProject = value;
	}

	public boolean getDeleteTWProject() {
		return DeleteTWProject;
	}

	public void setAccessElaborview(boolean value) {
		this.AccessElaborview = value;
	}

	public boolean getAccessElaborview() {
		return AccessElaborview;
	}

	public void setEvProjectOwner(boolean value) {
		this.EvProjectOwner = value;
	}

	public boolean getEvProjectOwner() {
		return EvProjectOwner;
	}

	public void setEvReviewer(boolean value) {
		this.EvReviewer = value;
	}

	public boolean getEvReviewer() {
		return EvReviewer;
	}

	public void setOrgId(int value) {
		this.orgId = value;
	}

	public int getOrgId() {
		return orgId;
	}

	public void setCreateGroup(boolean value) {
		this.CreateGroup = value;
	}

	public boolean getCreateGroup() {
		return CreateGroup;
	}

	public void setUpdateGroup(boolean value) {
		this.UpdateGroup = value;
	}

	public boolean getUpdateGroup() {
		return UpdateGroup;
	}

	/**
	 * Replacing the set here changes what this_getSet returns, because it reads the field on each
	 * call, so vPUser follows the new set.
	 */
	private void setORM_vPUser(Set value) {
		this.ORM_vPUser = value;
	}

	private Set getORM_vPUser() {
		return ORM_vPUser;
	}

	/**
	 * The key 481444436 ties this collection to ORM_vPUser through this_getSet; changing it on one
	 * side only leaves the collection without a backing set.
	 */
	public final VPUserSetCollection vPUser = new VPUserSetCollection(this, _ormAdapter, 481444436, -451612150, 1);

	@Override
	public String toString() {
		// Shows only the id, for example "42"; a role whose Id was never set shows "0".
		return String.valueOf(getId());
	}

	public static final String PROP_ID = "Id";

	public static final String PROP_NAME = "Name";

	public static final String PROP_DESCRIPTION = "Description";

	public static final String PROP_SYSTEM_ROLE = "SystemRole";

	public static final String PROP_ACTIVE = "Active";

	public static final String PROP_ADMIN_SYSTEM = "AdminSystem";

	public static final String PROP_ADMIN_ROLE = "AdminRole";

	public static final String PROP_CREATE_USER = "CreateUser";

	public static final String PROP_UPDATE_USER = "UpdateUser";

	public static final String PROP_DELETE_USER = "DeleteUser";

	public static final String PROP_ACCESS_TEAMWORK = "AccessTeamwork";

	public static final String PROP_CREATE_TWPROJECT = "CreateTWProject";

	public static final String PROP_UPDATE_TWPROJECT = "UpdateTWProject";

	public static final String PROP_DELETE_TWPROJECT = "DeleteTWProject";

	public static final String PROP_ACCESS_ELABORVIEW = "AccessElaborview";

	public static final String PROP_EV_PROJECT_OWNER = "EvProjectOwner";

	public static final String PROP_EV_REVIEWER = "EvReviewer";

	public static final String PROP_ORG_ID = "orgId";

	public static final String PROP_CREATE_GROUP = "CreateGroup";

	public static final String PROP_UPDATE_GROUP = "UpdateGroup";

	/**
	 * Names the backing set field ORM_vPUser, not the public vPUser collection.
	 */
	public static final String PROP_V_PUSER = "ORM_vPUser";

	static class SetAdapter extends AbstractORMAdapter {
		final VPRole owner;

		/**
		 * The class is static, so the owning role is passed in and kept in owner.
		 */
		SetAdapter(VPRole role) {
			super();
			owner = role;
		}

		public Set getSet(int role) {
			return owner.this_getSet(role);
		}
	}
}
