/*
 * Lets docking code reach the manager of the container that hosts it.
 */
package app.docking;

public interface DockingHost {

	public abstract DockingManager getDockingManager();

}
