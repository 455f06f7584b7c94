/*
 * Holds one value and fires a "value" property change, storing the new value only when
 * ComponentUtils.areEqual finds that it differs from the old one.
 */
package app.table;

import layout.store.ComponentUtils;

public class ValueHolder extends PropertyNode {
	private Object value;
	private static final long serialVersionUID = -7814195029676881255L;

	@Override
	public void setValue(Object value) {
		Object old = this.value;
		if (!ComponentUtils.areEqual(old, value)) {
			this.value = value;
			firePropertyChange("value", old, value);
		}
	}
	
	@Override
	public Object getValue() {
		return value;
	}
}
