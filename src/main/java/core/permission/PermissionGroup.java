package core.permission;

import java.io.Serializable;

/** The actions of a project member or group, each granted or not. */
public class PermissionGroup implements Serializable {

	private static final long serialVersionUID = 1L;

	private ActionItem[] actions;

	public ActionItem[] getActions() {
		return actions;
	}

	public void setActions(ActionItem[] actions) {
		this.actions = actions;
	}

	public void setActionItems(ActionItem[] actions) {
		setActions(actions);
	}

	public void setPermissions(ActionItem[] actions) {
		setActions(actions);
	}

	/** Grants or revokes the action of that name; an action not in the list is left alone. */
	public void setPermission(String actionName, boolean granted) {
		if (actions == null) {
			return;
		}
		for (ActionItem item : actions) {
			if (item != null && actionName.equals(item.getName())) {
				item.setGranted(granted);
			}
		}
	}

	public void setActionEnabled(String actionName, boolean granted) {
		setPermission(actionName, granted);
	}

	public boolean isGranted(String actionName) {
		if (actions != null) {
			for (ActionItem item : actions) {
				if (item != null && actionName.equals(item.getName())) {
					return item.isGranted();
				}
			}
		}
		return false;
	}
}
