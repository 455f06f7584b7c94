package core.permission;

import core.repository.UserGroupInfo;

/** A user group's membership of a project being saved: the group and the project actions granted. */
public class GroupGrant extends PermissionGroup {

	private static final long serialVersionUID = 1L;

	private UserGroupInfo group;

	public GroupGrant() {
	}

	public GroupGrant(UserGroupInfo group) {
		this.group = group;
	}

	public UserGroupInfo getGroup() {
		return group;
	}

	public void setGroup(UserGroupInfo group) {
		this.group = group;
	}

	public boolean isUpdateProject() {
		return isGranted("Update project");
	}
}
