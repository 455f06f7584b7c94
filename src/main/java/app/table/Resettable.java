/*
 * Contract for a value holder that can be read, set, checked, defaulted and cleared.
 */
package app.table;

public interface Resettable {

	static final Object EMPTY = null;
	Object getValue();
	void setValue(Object value);
	boolean isValid();
	void applyDefault(Object def);
	void clear();
}
