package app.docking;

import java.awt.Component;

import layout.store.ResizableSplitPane;
import layout.store.SplitDivider;

/**
 * A split group of a docking manager: its docked views (or groups of them) side by side
 * (orientation 1, JSplitPane.HORIZONTAL_SPLIT) or one above the other (0, VERTICAL_SPLIT),
 * with a {@link DockableContainer2} divider between each two, which the manager may lock.
 */
public class DockingGroup extends ResizableSplitPane {
	private static final long serialVersionUID = 1L;

	private final DockingManager dockingManager;
	private int orientation;

	public DockingGroup(DockingManager dockingManager, int orientation) {
		super(orientation);
		this.dockingManager = dockingManager;
		this.orientation = orientation;
	}

	public DockingManager getDockingManager() {
		return dockingManager;
	}

	@Override
	protected SplitDivider createDivider() {
		return new DockableContainer2(this);
	}

	public int getOrientation() {
		return orientation;
	}

	@Override
	public int getSplitOrientation() {
		return orientation;
	}

	public void setOrientation(int orientation) {
		if (this.orientation != orientation) {
			this.orientation = orientation;
			revalidate();
		}
	}

	/** How many items (panes) the group holds. */
	public int getItemCount() {
		return getSlotCount();
	}

	/**
	 * Puts an item in at slot index (the end where index is the item count), with a divider
	 * between it and its neighbours. The constraint names how the item is sized; "flexible" items
	 * share the room by the group's proportions, which is the only kind this group lays out.
	 */
	public void insert(Component item, Object constraint, int index) {
		int count = getItemCount();
		if (index < 0 || index > count) {
			throw new IndexOutOfBoundsException("slot " + index + " of " + count);
		}
		if (count == 0) {
			add(item);
		}
		else if (index == count) {
			add(createDivider());
			add(item);
		}
		else {
			add(item, 2 * index);
			add(createDivider(), 2 * index + 1);
		}
		revalidate();
	}

	/**
	 * Takes out the component at index; an item goes with the divider beside it (the one after
	 * it, else the one before it), so that dividers stay between items.
	 */
	@Override
	public void remove(int index) {
		Component c = getComponent(index);
		super.remove(index);
		if (c instanceof SplitDivider) {
			return;
		}
		if (index < getComponentCount() && getComponent(index) instanceof SplitDivider) {
			super.remove(index);
		}
		else if (index > 0 && getComponent(index - 1) instanceof SplitDivider) {
			super.remove(index - 1);
		}
	}

	/** Takes an item out, with the divider beside it. */
	public void removeChild(Component item) {
		remove(item);
		revalidate();
		repaint();
	}

	/** Moves the divider at dividerIndex to the position from the group's leading edge. */
	public void setShift(int dividerIndex, int position) {
		setDividerLocation(dividerIndex, position);
	}

	/** The room a divider takes between two items. */
	public int getGapSize() {
		return getDividerThickness();
	}
}
