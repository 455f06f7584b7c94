/*
 * Holds one value per default organization id, read and written under whichever organization is
 * current, and setting null removes that organization's entry.
 */
package app.org;

import java.util.Hashtable;

public class ThreadLocalValue<T> {
	private Hashtable<Integer, T> values;
	
	public ThreadLocalValue() {
		super();
		this.values = new Hashtable<>();
	}

	public T getValue() {
		return this.values.get(InstanceConfig.getDefaultOrganizationId());
	}
	
	public void setValue(T value) {
		if(value == null) {
			this.values.remove(InstanceConfig.getDefaultOrganizationId());
		} else {
			this.values.put(InstanceConfig.getDefaultOrganizationId(), value);
		}
	}
}
