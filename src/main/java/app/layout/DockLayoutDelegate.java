/*
 * Layout manager for a DockingContainer that hands all layout work to a DockLayoutStrategy and
 * swaps that strategy when the container's orientation changes. The constructor registers this
 * object as a property listener on the container. Docking-state property changes invalidate the
 * layout, and an "orientation" change replaces the strategy. Component add and remove calls also
 * invalidate the layout, always against the docking container held in the field.
 */
package app.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager2;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.Serializable;

import javax.swing.plaf.UIResource;

class DockLayoutDelegate implements LayoutManager2, PropertyChangeListener, Serializable, UIResource
{
	
	DockLayoutDelegate(DockingContainer dockingmanager, int mode)
    {
		int i = DockUtil.flag;
        dockingManager = dockingmanager;
        // Mode 1 selects strategy kind 3 and any other mode selects kind 2; propertyChange uses
        // the same mapping, so both places must change together.
        if (i == 0)
            if (mode == 1)
            {
                delegate = new DockLayoutStrategy(dockingmanager, 3);
                dockingmanager.addPropertyChangeListener(this);
                return;
            }
        delegate = new DockLayoutStrategy(dockingmanager, 2);
        dockingmanager.addPropertyChangeListener(this);
    }

    public void addLayoutComponent(String s, Component component)
    {
        // Each change in children invalidates the strategy's layout at once, so the next size or
        // layout query reflects it.
        delegate.addLayoutComponent(s, component);
        delegate.invalidateLayout(dockingManager);
    }

    public void addLayoutComponent(Component component, Object obj)
    {
        delegate.addLayoutComponent(component, obj);
        delegate.invalidateLayout(dockingManager);
    }

    public void removeLayoutComponent(Component component)
    {
        delegate.removeLayoutComponent(component);
        delegate.invalidateLayout(dockingManager);
    }

    public Dimension preferredLayoutSize(Container container)
    {
        return delegate.preferredLayoutSize(container);
    }

    public Dimension minimumLayoutSize(Container container)
    {
    	return delegate.minimumLayoutSize(container);
    }

    public Dimension maximumLayoutSize(Container container)
    {
    	// If the delegate is absent, these null checks give standard fallbacks: a 32767 by 32767
    	// maximum and a centred 0.5 alignment.
    	return delegate == null ? new Dimension(32767, 32767) : delegate.maximumLayoutSize(container);
    }

    public void layoutContainer(Container container)
    {
        delegate.layoutContainer(container);
    }

    public float getLayoutAlignmentX(Container container)
    {
    	return delegate == null ? 0.5F : delegate.getLayoutAlignmentX(container);
    }

    public float getLayoutAlignmentY(Container container)
    {
    	return delegate == null ? 0.5F : delegate.getLayoutAlignmentY(container);
    }

    public void invalidateLayout(Container container)
    {
    	if (delegate == null)
        {
            return;
        } else
        {
            delegate.invalidateLayout(container);
            return;
        }
    }

    public void propertyChange(PropertyChangeEvent propertychangeevent)
    {
    	int i = DockUtil.flag;
        String s = propertychangeevent.getPropertyName();
        // The three docking-state properties "floating", "horiDocked" and "vertDocked" only
        // invalidate the layout, and each branch returns once handled.
        boolean flag = s.equals("floating");
        if (i == 0)
        {
            if (flag)
            {
                delegate.invalidateLayout(dockingManager);
                if (i == 0)
                    return;
            }
            flag = s.equals("horiDocked");
        }
        if (i == 0)
        {
            if (flag)
            {
                delegate.invalidateLayout(dockingManager);
                if (i == 0)
                    return;
            }
            flag = s.equals("vertDocked");
        }
        if (i == 0)
        {
            if (flag)
            {
                delegate.invalidateLayout(dockingManager);
                if (i == 0)
                    return;
            }
            flag = s.equals("orientation");
        }
        // Any property other than these four is ignored.
        if (i == 0 && !flag)
            return;
        // The orientation event's new value must be an Integer. For example, a new value of 1
        // installs a kind-3 strategy, and 0 falls through to kind 2.
        int j = ((Integer)propertychangeevent.getNewValue()).intValue();
        if (i == 0)
        {
            if (j == 1)
            {
            	delegate = new DockLayoutStrategy(dockingManager, 3);
                if (i == 0)
                    return;
            }
        }      
        delegate = new DockLayoutStrategy(dockingManager, 2);
    }

    public Rectangle computeBounds(Container container, int side, int fixedSize, int start, int length, int gap, boolean newRow, boolean centre)
    {
        return delegate.computeBounds(container, side, fixedSize, start, length, gap, newRow, centre);
    }

    /**
     * Reassigned on each orientation change, and the previous strategy object is dropped.
     */
    DockLayoutStrategy delegate;
    final DockingContainer dockingManager;
}
