package app.docking;

/**
 * Implemented by components placed by a DockingManager; the dock index is their position within
 * that manager's layout.
 */
public interface DockableHost {
	/**
	 * Gets current DockingManager.
	 *
	 * @return DockingManager
	 */
	DockingManager getDockingManager();

	/**
	 * Sets DockingManager.
	 *
	 * @param dockingManager the DockingManager
	 */
	void setDockingManager(DockingManager dockingManager);

	/**
	 * Gets the dock index.
	 *
	 * @return index of this frame
	 */
	int getDockIndex();

	/**
	 * Sets the dock index.
	 *
	 * @param dockIndex index of this frame
	 */
	void setDockIndex(int dockIndex);

	/**
	 * Refresh the dockable host.
	 */
	void refresh();

}
