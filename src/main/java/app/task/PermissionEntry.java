/*
 * Pairs a ProjectPermission with a text label, both fixed at construction.
 */
package app.task;

class PermissionEntry {
	public final ProjectPermission permission;
	public final String label;
	
	public PermissionEntry (ProjectPermission permission, String label){
		this.permission = permission;
		this.label = label;
	}
}
