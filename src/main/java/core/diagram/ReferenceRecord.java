package core.diagram;

import core.scope.AccessScope;

/**
 * Stand-in for a reference record (a container of linked elements) of the modelling engine (not in this tree, not rebuilt): it holds what is set
 * on it, as the comparators of app.sync.diff read and copy it, and reads no project file.
 */
public class ReferenceRecord extends LinkedElement {
	private int count;
	private String label;
	private LinkedElement owner;
	private AccessScope scope = new AccessScope();
	private boolean readOnly;
	private boolean required;

	public int getCount() { return count; }
	public void setCount(int count) { this.count = count; }
	public String getLabel() { return label; }
	public void setLabel(String label) { this.label = label; }
	public LinkedElement getOwner() { return owner; }
	public void setOwner(LinkedElement owner) { this.owner = owner; }
	public AccessScope getScope() { return scope; }
	public void setScope(AccessScope scope) { this.scope = scope; }
	public boolean isReadOnly() { return readOnly; }
	public void setReadOnly(boolean readOnly) { this.readOnly = readOnly; }
	public boolean isRequired() { return required; }
	public void setRequired(boolean required) { this.required = required; }
}
