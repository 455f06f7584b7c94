package app.layout;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

/**
 * List of {@code DockableBarList}s, one per row of a bar container.
 * A {@code DockableBarList} is a List of {@code DockInfo} objects, each
 * associated with a child of the container.
 *   
 * @see DockInfo
 * @see DockableBarList
 */
public class DockableBarContainerList extends ArrayList<DockableBarList> {

	/**
	 * Each element is one row of the container, in top-to-bottom index order; each row holds the
	 * DockInfo entries for that row's children.
	 */
	private static final long serialVersionUID = -8698250099505639117L;
	private Container container;

	/**
	 * Constructs a {@code DockableBarContainerList} for the specified container.
	 *   
	 * @param container container holding this {@code DockableBarContainerList}.
	 */
	public DockableBarContainerList(Container container) {
		this.container = container;
	}

	/**
	 * Finds the {@code DockInfo} of a child component and updates its row data.
	 * 
	 * @param comp component to find.
	 * 
	 * @return the {@code DockInfo} with the same component as {@code comp}.
	 *   Returns {@code null} if not found.
	 */
	protected DockInfo findItem(Component comp) {
		// Scans rows top to bottom and returns the first entry whose component equals comp.
		for (int i = 0; i < size(); ++i) {
			List row = (List) get(i);
			for (int j = 0; j < row.size(); ++j) {
				DockInfo item = (DockInfo) row.get(j);
				if (item.getComponent().equals(comp)) {
					// Row indices stored in DockInfo go stale when rows are inserted before them,
					// so every lookup rewrites them from the current list position. dockItem reads
					// getRow() right after this call.
					item.setRow(i);
					item.setSingleInRow(row.size() == 1);
					return item;
				}
			}
		}
		return null;
	}

	/**
	 * Detaches the {@code DockInfo} from a row.
	 *  
	 * @param comp component of the {@code DockInfo} to serve as identifier.
	 * 
	 * @return {@code DockInfo} removed, {@code null} if not found.
	 */
	protected DockInfo detachItem(Component comp) {
		// Unlike findItem, leaves the entry's row data untouched. A row emptied here stays in the
		// list as an empty row.
		for (int i = 0; i < size(); ++i) {
			List row = (List) get(i);
			for (int j = 0; j < row.size(); ++j) {
				DockInfo item = (DockInfo) row.get(j);
				if (item.getComponent().equals(comp)) {
					row.remove(item);
					return item;
				}
			}
		}

		return null;
	}

	/**
	 * Updates the {@code DockInfo} for {@code comp} to a new position.
	 *  
	 * @param comp component which position needs changing
	 * @param pos new position
	 */
	public void setItemPosition(Component comp, int pos) {
		DockInfo item = findItem(comp);
		if (item != null) {
			item.setPosition(pos);
			revalidateBar();
		}
	}

	/**
	 * Removes an item.
	 *  
	 * @param comp component to remove.
	 */
	public void removeItem(Component comp) {
		DockInfo item = detachItem(comp);
		if (item != null) {
			revalidateBar();
		}
	}

	/**
	 * Adds an item in a new last row, requesting a position.
	 *  
	 * @param comp component to add.
	 * @param pos position to request to the item.
	 *  
	 * @return the {@code DockInfo} created for {@code comp}.
	 */
	public DockInfo addItem(Component comp, int pos) {
		// Index size() is one past the end, so ensureRow appends a row and returns its index. With
		// 3 rows the item goes into row 3.
		int r = ensureRow(size(), true);
		DockableBarList row = get(r);
		DockInfo item = new DockInfo(comp, pos);
		row.add(item);
		item.setRow(r);
		return item;
	}


	/**
	 * Inserts an item in a new row at the given index, requesting a position.
	 *  
	 * @param comp component to add.
	 * @param row index of the row to insert.
	 * @param pos position to request to the item.
	 *  
	 * @return the {@code DockInfo} created for {@code comp}.
	 */
	public DockInfo insertItem(Component comp, int row, int pos) {
		// Later rows shift down one index; their DockInfo rows are corrected by the next findItem.
		row = ensureRow(row, true);
		DockableBarList rowList = get(row);
		DockInfo item = new DockInfo(comp, pos);
		rowList.add(item);
		item.setRow(row);
		return item;
	}


	/**
	 * Sets the row and position for {@code comp}, and docks it.
	 *  
	 * @param comp component to add.
	 * @param row position.
	 * @param newRow if {@code true} indicates {@code comp} must be forced 
	 *   into a new row.
	 * @param pos position to request to the item.
	 */
	public void dockItem(Component comp, int row, boolean newRow, int pos) {
		// comp must already be listed here. findItem also refreshes the row index read below.
		DockInfo item = findItem(comp);
		item.setDocked(true);
		item.setPinned(false);

		if (pos < 0) {
			pos = 0;
		}
		int oldRow = item.getRow();
		// A lone item asked to go one row down is kept where it is, so it keeps its own row
		// instead of joining the next one.
		if (!newRow && (row == oldRow || (((List) get(oldRow)).size() == 1 && row - oldRow == 1))) {
			// the item stays in its row, only its position changes
			item.setPosition(pos);
			revalidateBar();
			return;
		}
		((List) get(oldRow)).remove(item);

		// A row-exclusive bar never shares a row, so it always gets a new one.
		if (!newRow && item.getComponent() instanceof DockableBar && ((DockableBar) item.getComponent()).isRowExclusive()) {
			newRow = true;
		}
		if (!newRow) {
			// Clamp to the last row. On an empty list this gives -1, and the next test creates row
			// 0.
			if (row >= size()) {
				row = size() - 1;
			}
			if (row < 0) {
				add(new DockableBarList(this));
				row = 0;
			}
			List rowList = (List) get(row);
			// An item never joins a row that starts with a row-exclusive bar.
			if (rowList.size() > 0) {
				Component first = ((DockInfo) rowList.get(0)).getComponent();
				if (first instanceof DockableBar && ((DockableBar) first).isRowExclusive()) {
					newRow = true;
				}
			}
		}
		
		// Inserts a new row at row when newRow is set; otherwise returns row unchanged.
		row = ensureRow(row, newRow);
		item.setPosition(pos);
		if (row < size()) {
			((List) get(row)).add(item);
		}
		revalidateBar();
	}

	/**
	 * Pin an item into a row.
	 *  
	 * @param comp component to pin.
	 * @param row row for {@code comp} to stick into.
	 */
	public void pinItem(Component comp, int row) {
		DockInfo item = findItem(comp);
		item.setDocked(true);
		item.setPinned(true);

		if (row < 0) {
			row = 0;
		}
		// For a pinned item the row number is stored in the position field.
		item.setPosition(row);
		revalidateBar();
	}

	
	/**
	 * container must be a JComponent, or this cast throws ClassCastException.
	 */
	private void revalidateBar() {
		((JComponent) container).revalidate();
	}

	/**
	 * Ensures that a row exists according to the specified parameters.
	 *   
	 * @param row row desired.
	 * @param addReq if {@code true}, a new row is inserted at {@code row},
	 *   or appended when {@code row} is past the last row.
	 * 
	 * @return index of the requested row, or the last row index if
	 *   {@code row} is past the last row.
	 */
	private int ensureRow(int row, boolean addReq) {
		// With 3 rows: row 5 appends a row and returns 3 when addReq is set, or returns 2 without
		// adding. Row 1 with addReq inserts before the old row 1 and returns 1.
		if (row < 0) {
			if (addReq) {
				add(0, newRow());
				return 0;
			}
			row = 0;
		}
		if (row >= size()) {
			if (addReq) {
				add(newRow());
			}
			row = size() - 1;
			return row;
		}
		if (addReq) {
			add(row, newRow());
		}

		return row;
	}

	private DockableBarList newRow() {
		return new DockableBarList(this);
	}

}
