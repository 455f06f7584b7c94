/*
 * Pairs a property name and value with an optional display ModelAddress and a dirty flag. The
 * value is fixed at construction, while the name and address can change. Nothing in the class
 * resets the dirty flag once markDirty sets it.
 */
package app.diagram.json;

import org.json.JSONArray;

/**
 * Holds a named property value together with the address it is displayed with.
 */
class PropertyHolder {
	private String name;
	private final Object value;
	private ModelAddress lookup = null;
	private boolean dirty = false;

	public PropertyHolder(String name, Object value) {
		this.name = name;
		this.value = value;
	}

	public boolean isDirty() {
		return dirty;
	}

	public void markDirty() {
		dirty = true;
	}

	public Object getValue() {
		return value;
	}

	private void clearLookup() {
		setLookup((ModelAddress) null);
	}

	private void setLookup(ModelAddress lookup) {
		this.lookup = lookup;
	}

	/**
	 * A null text removes any existing address instead of wrapping null.
	 */
	public void setText(String text) {
		if (text == null) {
			clearLookup();
			return;
		}
		setLookup(new ModelAddress(text));
	}

	public void setJsonArray(JSONArray array, String[] names) {
		if (array == null) {
			clearLookup();
			return;
		}
		setLookup(new ModelAddress(array, names));
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public ModelAddress getLookup() {
		return lookup;
	}

	/**
	 * Does nothing until an address has been set; otherwise passes the text to that address's
	 * setLabel.
	 */
	public void appendText(String text) {
		if (lookup == null)
			return;
		lookup.setLabel(text);
	}

}
