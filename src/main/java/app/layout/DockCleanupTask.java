/*
 * Runnable that removes a list of named frames from the docking manager of the given container. It
 * does nothing when the list is empty or the container is not a DockingHost.
 */
package app.layout;

import java.awt.Container;
import java.util.List;

import app.docking.DockingHost;
import app.docking.DockingManager;

final class DockCleanupTask implements Runnable
{
	DockCleanupTask(List list, Container container)
	{
		components = list;
		this.container = container;
	}

	public void run()
	{
		int i = DockUtil.flag;
		int size = components.size();
		if (i == 0)
			if (size > 0)
			{
				Container container1 = container;
				if (i == 0)
					if (!(container1 instanceof DockingHost))
						return;
			} else
			{
				return;
			}
		
		DockingManager dm = ((DockingHost)container).getDockingManager();
					
		// Each list element must be a String frame name, or the cast fails.
		for (String component : (List<String>) components)
		{			
			dm.removeFrame(component);
			if (i != 0)
				break;
		}		
	}

	final List components;
	final Container container;
}
