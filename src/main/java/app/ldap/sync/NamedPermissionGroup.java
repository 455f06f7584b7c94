/*
 * A permission group that also carries a fixed label and an enabled flag, both set once in the
 * constructor.
 */
package app.ldap.sync;

/**
 * <p>A permission group with a label.</p>
 *
 */
public class NamedPermissionGroup extends PermissionGroup {

	private final String label;

	private final boolean enabled;

	public NamedPermissionGroup(String label, boolean enabled) {
		this.label = label;
		this.enabled = enabled;
	}

	public String getLabel() {
		return label;
	}

	public boolean isEnabled() {
		return enabled;
	}
}
