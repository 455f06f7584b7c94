package app.docking;

import java.awt.Component;

import layout.store.ResizableSplitPane;
import layout.store.SplitDivider;

/**
 * A split group of a docking manager: its docked views (or groups of them) side by side
 * (orientation 1, JSplitPane.HORIZONTAL_SPLIT) or one above the other (0, VERTICAL_SPLIT),
 * with a {@link DockingDivider} divider between each two, which the manager may lock.
 */
public class DockingGroup extends ResizableSplitPane implements DockableHost {
	private static final long serialVersionUID = 1L;

	private DockingManager dockingManager;
	private int orientation;
	/** The group's id in its manager's layout (see {@link LayoutFactory}). */
	private int layoutId;

	public DockingGroup(DockingManager dockingManager, int orientation) {
		super(orientation);
		this.dockingManager = dockingManager;
		this.orientation = orientation;
	}

	@Override
	public DockingManager getDockingManager() {
		return dockingManager;
	}

	@Override
	public void setDockingManager(DockingManager dockingManager) {
		this.dockingManager = dockingManager;
	}

	@Override
	public int getDockIndex() {
		return layoutId;
	}

	/** Sets the group's id, reserved in its manager's layout factory when it has a manager. */
	@Override
	public void setDockIndex(int value) {
		layoutId = value;
		if (dockingManager != null) {
			LayoutFactory.getInstance(dockingManager).reserveId(value);
		}
	}

	/** Takes a fresh id from the manager's layout factory, then refreshes the items that are hosts. */
	@Override
	public void refresh() {
		if (dockingManager != null) {
			layoutId = LayoutFactory.getInstance(dockingManager).replaceId(layoutId);
		}
		for (int i = 0; i < getItemCount(); i++) {
			if (getPaneAt(i) instanceof DockableHost) {
				((DockableHost) getPaneAt(i)).refresh();
			}
		}
	}

	@Override
	protected SplitDivider createDivider() {
		return new DockingDivider(this);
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
	 * between it and its neighbours. The constraint goes to the layout: a "fix" item keeps its
	 * length when a divider beside it moves, the others ("flexible") give or take the room.
	 */
	public void insert(Component item, Object constraint, int index) {
		int count = getItemCount();
		if (index < 0 || index > count) {
			throw new IndexOutOfBoundsException("slot " + index + " of " + count);
		}
		if (count == 0) {
			add(item, constraint);
		}
		else if (index == count) {
			add(createDivider());
			add(item, constraint);
		}
		else {
			add(item, constraint, 2 * index);
			add(createDivider(), 2 * index + 1);
		}
		revalidate();
	}

	/** Puts an item in at slot index, sized like the others. */
	public void insertItem(Component item, int index) {
		insert(item, null, index);
	}

	/** The slot of the item, -1 where it is not an item of this group. */
	public int indexOfItem(Component item) {
		for (int i = 0; i < getItemCount(); i++) {
			if (getPaneAt(i) == item) {
				return i;
			}
		}
		return -1;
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
	/**
	 * Whether a view from the container may join the group at the divider: not where the
	 * container is one of the two items beside it (the drop would leave everything in place).
	 */
	public boolean isJoinAllowed(DockingDivider divider, java.awt.Container container) {
		int index = getDividerIndex(divider);
		if (index < 0) {
			return false;
		}
		return container == null || (getPaneAt(index) != container && getPaneAt(index + 1) != container);
	}
}
