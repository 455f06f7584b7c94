package app.table;

public interface ChangeListenerRegistry {
	
	/**
	 * Add the given listener to the list of registered change listeners.
	 */
	public void addChangeListener(TableChangeListener listener);

	/**
	 * Remove the given listener from the list of registered change listeners.
	 */
	public void removeChangeListener(TableChangeListener listener);

	/**
	 * Returns all registered change listeners.
	 */
	public TableChangeListener[] getChangeListeners();

}
