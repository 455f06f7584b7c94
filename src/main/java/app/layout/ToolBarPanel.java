/*
 * A Swing panel that serves as a toolbar container which can dock and float and is never locked.
 * It lays out its children with its own ToolBarLayout, which computeBounds also uses to place the
 * panel. Besides its children, it keeps a separate list of tracked components that are taken out
 * of the panel while tracked and put back when untracked. It also takes part in menus: it ignores
 * menu events and offers as sub-elements those children that implement MenuElement.
 */
package app.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingConstants;

import layout.store.ComponentHolder;
import layout.store.ComponentUtils;
import layout.store.OrientedComponent;

class ToolBarPanel extends JPanel implements MenuElement, SwingConstants, OrientedComponent, ComponentHolder
{

	/**
	 * Holds SwingConstants.HORIZONTAL (0) or VERTICAL (1), and checkOrientation guards every
	 * change.
	 */
	protected int orientation = HORIZONTAL;

	public ToolBarPanel()
	{
		components = new ArrayList();
		setBorder(BorderFactory.createEmptyBorder());
		// The layout is also kept in a field so computeBounds can call it.
		layoutManager = new ToolBarLayout(this);
		setLayout(layoutManager);
	}

	@Override
	public boolean canDock()
	{
		return true;
	}

	@Override
	public boolean canFloat()
	{
		return true;
	}

	/**
	 * While DockUtil.flag is zero, an unchanged value returns early with no event. A new value is
	 * stored, passed to the children through ComponentUtils, fired as an "orientation" property
	 * change, and followed by a revalidate and repaint.
	 */
	public void setOrientation(int orientation)
	{
		checkOrientation(orientation);
		int originalOrientation = this.orientation;
		int i = DockUtil.flag;
		ToolBarPanel obj1 = this;
		if (i == 0)
		{
			if (obj1.orientation == orientation)
					return;
			this.orientation = orientation;
			ComponentUtils.applyOrientation(this, orientation);
			firePropertyChange("orientation", originalOrientation, orientation);
			revalidate();
			obj1 = this;
		}
		obj1.repaint();
	}

	public int getOrientation()
	{
		return orientation;
	}

	protected void checkOrientation(int orientation)
	{
		// Only 0 or 1 is accepted, and only while DockUtil.flag is zero; any other case throws.
		switch (orientation)
		{
			case 0:
			case 1:
				if (DockUtil.flag != 0)
					break;
				return;
			default:
				break;
		}
		throw new IllegalArgumentException("orientation must be one of: VERTICAL, HORIZONTAL");
	}

	public int getDockId()
	{
		return dockId;
	}

	public void setDockId(int i)
	{
		dockId = i;
	}

	public boolean getNewRow()
	{
		return newRow;
	}

	public void setNewRow(boolean flag)
	{
		newRow = flag;
	}

	public Component[] getTrackedComponents()
	{
		return (Component[]) components.toArray(new Component[components.size()]);
	}

	/**
	 * Adds c to the list only if it is not already there, so duplicates are ignored, then removes
	 * it from this panel if it is a child here.
	 */
	public void trackComponent(Component c)
	{
		Container obj = this;
		int i = DockUtil.flag;
		if (i == 0)
		{
			if (!((ToolBarPanel) obj).components.contains(c))
					components.add(c);
			obj = c.getParent();
		}
		if (obj == this)
			remove(c);
	}

	/**
	 * Undoes trackComponent: drops c from the list and adds it back as a child unless it already
	 * is one.
	 */
	public void untrackComponent(Component c)
	{
		Object obj = this;
		int i = DockUtil.flag;
		if (i == 0)
		{
			if (((ToolBarPanel) obj).components.contains(c))
					components.remove(c);
			obj = c.getParent();
		}
		if (i == 0)
			if (obj != this)
					add(c);
	}

	public void clearComponents()
	{
		components.clear();
	}

	/**
	 * Key and mouse menu events and selection changes are ignored.
	 */
	public void processKeyEvent(KeyEvent keyevent, MenuElement amenuelement[], MenuSelectionManager menuselectionmanager)
	{
	}

	public void processMouseEvent(MouseEvent mouseevent, MenuElement amenuelement[], MenuSelectionManager menuselectionmanager)
	{
	}

	public void menuSelectionChanged(boolean flag)
	{
	}

	/**
	 * Keeps the children that implement MenuElement, in child order. For example, three children
	 * with only the second a MenuElement give a one-element array, and an empty panel gives an
	 * empty array.
	 */
	public MenuElement[] getSubElements()
	{			
		int i = DockUtil.flag;
		Vector v = new Vector();				
		int componentCount = getComponentCount();
		int j = 0;			
		int k;			
		
		label0:
		{
			while (j < componentCount)
			{
				Object obj = getComponent(j);								
					if (i == 0)
					{			
						k = obj instanceof MenuElement ? 1 : 0;
						if (i != 0)
							break label0;	
						if (k != 0)
							v.addElement(obj);
						j++;
					}
					if (i != 0)
						break;
			}
			k = v.size();
		}
		MenuElement amenuelement[] = new MenuElement[k];
		j = 0;
		for (k = v.size(); j < k; j++)
		{			
			if (i != 0)
				return amenuelement;
			amenuelement[j] = (MenuElement) v.elementAt(j);
			if (i != 0)
				break;
		}

		return amenuelement;
	}

	public Component getComponent()
	{
		return this;
	}

	@Override
	public boolean isLocked()
	{
		return false;
	}

	/**
	 * Hands the work to the panel's ToolBarLayout and passes this panel as the target.
	 */
	public Rectangle computeBounds(int side, int fixedSize, int start, int length, int gap, boolean newRow, boolean center)
	{
		return layoutManager.computeBounds(this, side, fixedSize, start, length, gap, newRow, center);
	}

	private int dockId;
	private boolean newRow;
	private ArrayList components;
	private ToolBarLayout layoutManager;
}
