/*
 * Builds a dockable component on demand for a given key.
 */
package app.docking;

public interface DockableFactory {

	public abstract DockableComponent createDockable(String key);

}
