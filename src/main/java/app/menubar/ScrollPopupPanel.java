package app.menubar;

import java.beans.PropertyChangeListener;

import javax.swing.JComponent;

import app.docking.DockableComponent;
import swing.popup.Popup2;

/**
 * The parts of a dockable shown as a tool bar popup: the dockable (the host) gives the content
 * (its root pane) and the header (its title pane); this panel keeps the components put on its four
 * sides, lays them out around the root pane with ScrollPopupLayout, and redraws the tool bar
 * popup when it becomes movable or its gripper moves (ToolBarPropertyListener).
 */
public class ScrollPopupPanel {
	final DockableComponent host;
	private final PropertyChangeListener toolBarListener = new ToolBarPropertyListener(this);
	private JComponent north;
	private JComponent south;
	private JComponent east;
	private JComponent west;

	public ScrollPopupPanel(DockableComponent host, Popup2 toolbar) {
		this.host = host;
		host.setLayout(new ScrollPopupLayout(this));
		toolbar.addPropertyChangeListener(toolBarListener);
	}

	public JComponent getNorthComponent() {
		return north;
	}

	public void setNorthComponent(JComponent c) {
		north = replace(north, c);
	}

	public JComponent getSouthComponent() {
		return south;
	}

	public void setSouthComponent(JComponent c) {
		south = replace(south, c);
	}

	public JComponent getEastComponent() {
		return east;
	}

	public void setEastComponent(JComponent c) {
		east = replace(east, c);
	}

	public JComponent getWestComponent() {
		return west;
	}

	public void setWestComponent(JComponent c) {
		west = replace(west, c);
	}

	/** Takes the old side component out of the host and puts the new one in. */
	private JComponent replace(JComponent old, JComponent c) {
		if (old != null) {
			host.remove(old);
		}
		if (c != null) {
			host.add(c);
		}
		host.revalidate();
		return c;
	}
}
