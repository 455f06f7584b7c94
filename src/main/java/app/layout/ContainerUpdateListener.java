/*
 * Forwards every child add and remove event of a watched container to the DockingContainer given
 * at construction, which then runs componentsChanged.
 */
package app.layout;

import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;

public class ContainerUpdateListener implements ContainerListener
{

	protected ContainerUpdateListener(DockingContainer ds)
	{
		manager = ds;
	}

	public void componentAdded(ContainerEvent containerevent)
	{
		manager.componentsChanged();
	}

	public void componentRemoved(ContainerEvent containerevent)
	{
		manager.componentsChanged();
	}

	final DockingContainer manager;
}
