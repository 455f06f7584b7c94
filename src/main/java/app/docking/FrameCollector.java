package app.docking;

import java.awt.Component;
import java.util.List;

import layout.store.DockAcceptor;

/**
 * Collects the dockable views of a component tree, in visiting order, into the caller's list.
 */
final class FrameCollector implements DockAcceptor {

	final List<DockableComponent> frames;

	FrameCollector(List<DockableComponent> frames) {
		this.frames = frames;
	}

	@Override
	public boolean accept(Component component) {
		return component instanceof DockableComponent;
	}

	@Override
	public void apply(Component component) {
		frames.add((DockableComponent) component);
	}

	@Override
	public void restore(Component component) {
	}
}
