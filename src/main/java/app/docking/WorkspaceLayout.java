package app.docking;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Layout of a {@link WorkspacePanel}: every child covers the whole panel (the workspace and, over
 * it, what slides out), each sized to the panel within its insets; the panel's sizes are the
 * largest of its children's.
 */
class WorkspaceLayout implements LayoutManager {
	final WorkspacePanel panel;
	final DockingConstants owner;

	WorkspaceLayout(WorkspacePanel panel, DockingConstants owner) {
		this.panel = panel;
		this.owner = owner;
	}

	@Override
	public void addLayoutComponent(String name, Component comp) {
	}

	@Override
	public void removeLayoutComponent(Component comp) {
	}

	@Override
	public Dimension preferredLayoutSize(Container parent) {
		return size(parent, false);
	}

	@Override
	public Dimension minimumLayoutSize(Container parent) {
		return size(parent, true);
	}

	private Dimension size(Container parent, boolean minimum) {
		int w = 0;
		int h = 0;
		for (Component c : parent.getComponents()) {
			if (c.isVisible()) {
				Dimension d = minimum ? c.getMinimumSize() : c.getPreferredSize();
				w = Math.max(w, d.width);
				h = Math.max(h, d.height);
			}
		}
		Insets in = parent.getInsets();
		return new Dimension(w + in.left + in.right, h + in.top + in.bottom);
	}

	@Override
	public void layoutContainer(Container parent) {
		Insets in = parent.getInsets();
		int w = parent.getWidth() - in.left - in.right;
		int h = parent.getHeight() - in.top - in.bottom;
		for (Component c : parent.getComponents()) {
			c.setBounds(in.left, in.top, w, h);
		}
	}
}
