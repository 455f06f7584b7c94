package app.table;

/**
 * An object whose data can be reloaded.
 * 
 */

public interface Refreshable {
	/**
	 * Reloads this object's data.
	 */
	public void refresh();
}
