package app.docking;

import java.awt.Component;

import layout.store.ComponentUtils;

/**
 * Marks every {@link DockableComponent} under a root selected or not, through a
 * {@link ToggleVisitor} that reads {@link #selected}.
 */
final class MarkSelectedTask implements Runnable {
	final Component root;
	final boolean selected;

	MarkSelectedTask(Component root, boolean selected) {
		this.root = root;
		this.selected = selected;
	}

	@Override
	public void run() {
		ComponentUtils.visit(root, new ToggleVisitor(this));
	}
}
