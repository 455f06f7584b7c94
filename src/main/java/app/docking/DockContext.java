package app.docking;

/**
 * Where a view is docked, as the layout helpers read it: its state (type: 2 auto-hidden, 3
 * auto-hidden and showing, ...), its side (index: 1 north, 2 south, 4 east, 8 west, 16 centre),
 * its place among the views of that side (position) and the side it was docked at before
 * (previous index).
 */
public final class DockContext {

	private final DockableComponent dockable;

	DockContext(DockableComponent dockable) {
		this.dockable = dockable;
	}

	public int getType() {
		return dockable.getState();
	}

	public int getIndex() {
		return dockable.getSide();
	}

	public int getPosition() {
		return dockable.getOrder();
	}

	public int getPreviousIndex() {
		return dockable.getPreviousSide();
	}
}
