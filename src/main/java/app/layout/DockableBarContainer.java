package app.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * The bars docked to one side of a desktop, in rows across the side (one below the other on the
 * north and south sides, side by side on the west and east): each bar at the position along its
 * row it asks for, or right after the bar before it.
 */
public class DockableBarContainer extends JPanel {
	private static final long serialVersionUID = 1L;

	private final DockingDesktop manager;
	private int side;
	private DockableBarContainerList rows = new DockableBarContainerList(this);

	DockableBarContainer(DockingDesktop manager, int side) {
		this.manager = manager;
		this.side = side;
		setOpaque(false);
		setLayout(new RowsLayout());
	}

	public DockingDesktop getManager() {
		return manager;
	}

	/** SwingConstants.NORTH, WEST, SOUTH or EAST. */
	public int getSide() {
		return side;
	}

	public boolean isVertical() {
		return side == SwingConstants.WEST || side == SwingConstants.EAST;
	}

	/** The rows of bars, first to last from the window's edge inwards. */
	public DockableBarContainerList getLists() {
		return rows;
	}

	/**
	 * Docks the bar in a row at a position along it: in the row of that number, or in a new row
	 * there (newRow, or a row number past the last).
	 */
	void dock(DockableBar bar, int row, boolean newRow, int position) {
		if (bar.getParent() != this) {
			add(bar);
			if (newRow || row >= rows.size()) {
				rows.insertItem(bar, row, position);
				return;
			}
			// joins a row there: first in a row of its own at the end, then moved into that row
			rows.addItem(bar, position);
		}
		rows.dockItem(bar, row, newRow, position);
		rows.removeIf(java.util.List::isEmpty);
	}

	/** The row the bar stands in, -1 where it is not here. */
	int rowOf(Component bar) {
		for (int r = 0; r < rows.size(); r++) {
			for (DockInfo item : rows.get(r)) {
				if (item.getComponent() == bar) {
					return r;
				}
			}
		}
		return -1;
	}

	/** The position the bar asks for in its row, 0 where it is not here. */
	int positionOf(Component bar) {
		for (DockableBarList row : rows) {
			for (DockInfo item : row) {
				if (item.getComponent() == bar) {
					return item.getPosition();
				}
			}
		}
		return 0;
	}

	@Override
	public void remove(Component comp) {
		rows.removeItem(comp);
		rows.removeIf(java.util.List::isEmpty);
		super.remove(comp);
	}

	/** Lays the rows out across the side and each row's bars along it. */
	private final class RowsLayout implements LayoutManager {
		@Override
		public void addLayoutComponent(String name, Component comp) {
		}

		@Override
		public void removeLayoutComponent(Component comp) {
		}

		@Override
		public Dimension preferredLayoutSize(Container parent) {
			int along = 0, across = 0;
			for (DockableBarList row : rows) {
				int end = 0, thick = 0;
				for (DockInfo item : row) {
					Dimension d = item.getComponent().getPreferredSize();
					end = Math.max(end, item.getPosition()) + (isVertical() ? d.height : d.width);
					thick = Math.max(thick, isVertical() ? d.width : d.height);
				}
				along = Math.max(along, end);
				across += thick;
			}
			Insets in = parent.getInsets();
			return isVertical() ? new Dimension(across + in.left + in.right, along + in.top + in.bottom)
					: new Dimension(along + in.left + in.right, across + in.top + in.bottom);
		}

		@Override
		public Dimension minimumLayoutSize(Container parent) {
			return preferredLayoutSize(parent);
		}

		@Override
		public void layoutContainer(Container parent) {
			Insets in = parent.getInsets();
			int at = isVertical() ? in.left : in.top;
			for (DockableBarList row : rows) {
				int end = 0, thick = 0;
				for (DockInfo item : row) {
					Dimension d = item.getComponent().getPreferredSize();
					thick = Math.max(thick, isVertical() ? d.width : d.height);
				}
				for (DockInfo item : row) {
					Component c = item.getComponent();
					Dimension d = c.getPreferredSize();
					int start = Math.max(end, item.getPosition());
					if (isVertical()) {
						c.setBounds(at, in.top + start, thick, d.height);
						end = start + d.height;
					}
					else {
						c.setBounds(in.left + start, at, d.width, thick);
						end = start + d.width;
					}
				}
				at += thick;
			}
		}
	}
	// ---- members of LayoutPersistence

	public void setSide(int side) {
		this.side = side;
		revalidate();
	}

	/** How it holds its bars: a side container docks them (0). */
	public int getMode() {
		return 0;
	}

	/** Takes the rows of bars read from a layout in place of its own: their bars become its children. */
	public void setLists(DockableBarContainerList lists) {
		for (Component c : getComponents()) {
			super.remove(c);
		}
		rows = lists;
		for (DockableBarList row : lists) {
			for (DockInfo item : row) {
				add(item.getComponent());
			}
		}
		revalidate();
	}
}
