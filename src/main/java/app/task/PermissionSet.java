/*
 * Records an allow or deny flag for each permission in a map and answers single, any-of and all-of
 * queries against it. setPermission returns the set itself so that calls can be chained while
 * building it, and a later call for the same permission replaces the earlier flag.
 */
package app.task;

import java.util.HashMap;
import java.util.Map;

public class PermissionSet {
	
	private Map<ProjectPermission, Boolean> grants = new HashMap<ProjectPermission, Boolean>();
	
	PermissionSet setPermission(ProjectPermission perm, boolean allowed) {
		grants.put(perm, allowed);
		return this;
	}
	
	public boolean isAllowed(ProjectPermission perm) {
		Boolean result = grants.get(perm);
		// A permission that was never set counts as denied, the same as one set to false.
		return result != null && result.booleanValue();
	}
	
	public boolean isAnyAllowed(ProjectPermission... perms) {
		return anyAllowed(perms);
	}
	
	private boolean anyAllowed(ProjectPermission... perms) {
		for (ProjectPermission perm : perms) {
			if (isAllowed(perm)) {
				return true;
			}
		}
		return false;
	}
	
	public boolean isAllAllowed(ProjectPermission... perms) {
		return allAllowed(perms);
	}
	
	/**
	 * With no arguments this returns true, while anyAllowed returns false.
	 */
	private boolean allAllowed(ProjectPermission... perms) {
		for (ProjectPermission perm : perms) {
			if (!isAllowed(perm)) {
				return false;
			}
		}
		return true;
	}
	
	public String describe() {
		StringBuffer sb = new StringBuffer();
		// Entries come out in HashMap order, not in the order they were set.
		for(ProjectPermission perm: grants.keySet()) {
			sb.append(perm).append("=").append(isAllowed(perm)).append("; ");
		}
		return sb.toString();
	}
}
