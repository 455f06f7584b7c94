/*
 * DockAcceptor that accepts docking hosts and dockable bar hosts. When applied, it refreshes them
 * and resets each bar's painting flags to suit the current look and whether the bar is locked.
 */
package app.layout;

import java.awt.Component;
import java.util.List;

import app.docking.DockingHost;
import app.platform.PlatformLookCheck;
import layout.store.DockAcceptor;

final class DockableBarHandler implements DockAcceptor {

	@Override
	public boolean accept(Component component)
	{
		int flag = DockUtil.flag;
		Component current = component;
		boolean result = current instanceof DockingHost;
		if (flag == 0)
		{
			if(!result)
			{
				result = current instanceof DockableBarHost;
				if(flag != 0)
					return result;
				if(!result)
					return false;
			}
			result = true;
		}
		return result;
	}

	@Override
	public void apply(Component component)
	{
		int i = DockUtil.flag;
		Component current = component;
		// A component that is both kinds of host gets both refreshes.
		boolean flag = current instanceof DockingHost;
		if (i == 0)
		{
			if(flag)
				((DockingHost) current).getDockingManager().refreshComponents();
			current = component;
			flag = current instanceof DockableBarHost;
		}
		if(!flag)
			return;
		((DockableBarHost) current).getDockableBarManager().refresh();
		current = component;
		List bars = ((DockableBarHost) current).getDockableBarManager().getAllBarNames();
		// Platform-look state is read once, before the loop, and applies to every bar.
		boolean usePlatform = PlatformLookCheck.isActive();
		// Four cases apply. With the platform look, an unlocked bar gets a transparent bar and
		// content with background painted, and a locked bar gets a transparent bar, no background
		// and a painted border. Otherwise, an unlocked bar gets an opaque bar and content with
		// background, and a locked bar gets a transparent bar with background and its default
		// border setting.
		for (String barName : (List<String>) bars)
		{
			
			DockableBar bar = ((DockableBarHost) component).getDockableBarManager().findDockable(barName);
			boolean flag1 = usePlatform;			
			if (i == 0)
			{
				if (flag1)
				{
					flag1 = bar.isLocked();
					if (i == 0)
						if (!flag1)
						{
							bar.setOpaque(false);
							bar.setContentOpaque(false);
							bar.setPaintBackground(true);
							if (i == 0)
									continue;
						}
					bar.setOpaque(false);
					bar.setPaintBackground(false);
					bar.setBorderPainted(true);
					if (i == 0)
						continue;
				}
			}
			flag1 = bar.isLocked();
			if (i == 0)
				if (!flag1)
				{
					bar.setOpaque(true);
					bar.setContentOpaque(true);
					bar.setPaintBackground(true);
					if (i == 0)
						continue;
				}
			bar.setOpaque(false);
			bar.setPaintBackground(true);
			bar.setBorderPainted(bar.isDefaultBorderPainted());
			if (i != 0)
				break;
		}
	}

	@Override
	public void restore(Component component)
	{
	}
}
