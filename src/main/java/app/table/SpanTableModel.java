/*
 * Adds cell spans on top of a DefaultTableModel and keeps them lined up with the rows as rows are
 * inserted, moved, removed or cut off. Each span is stored under its anchor (top-left) cell in one
 * map, and every other cell it covers is recorded in a SpanIndex, so lookups work from any covered
 * cell. Row edits take a span out with takeSpanAt, change its row and put it back with indexSpan,
 * so the two structures stay in step. Span listeners share the superclass listenerList with the
 * table listeners.
 */
package app.table;

import java.util.HashMap;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

public class SpanTableModel extends DefaultTableModel implements
		SpanModel {
	private boolean enabled = true;
	/**
	 * Holds only spans larger than one cell, keyed by anchor position; the anchor cell itself is
	 * never added to spanIndex.
	 */
	private HashMap spans = new HashMap();
	private SpanIndex spanIndex = new SpanIndex();

	public SpanTableModel() {
		super();
	}

	public SpanTableModel(int rowCount, int columnCount) {
		super(rowCount, columnCount);
	}

	public SpanTableModel(Vector columnNames, int rowCount) {
		super(columnNames, rowCount);
	}

	public SpanTableModel(Object[] columnNames, int rowCount) {
		super(columnNames, rowCount);
	}

	public SpanTableModel(Vector data, Vector columnNames) {
		super(data, columnNames);
	}

	public SpanTableModel(Object[][] data, Object[] columnNames) {
		super(data, columnNames);
	}

	@Override
	public CellSpan getCellAt(int row, int column) {
		// The anchor map is checked first, and spanIndex only when the cell is not an anchor, so
		// (2,3) inside a span anchored at (2,2) is found through the index.
		CellSpan cs = (CellSpan) spans.get(new IntPair(row, column));
		if (cs == null)
			cs = (CellSpan) spanIndex.find(new IntPair(row, column), 0);
		// The caller gets the result of clone() and not the stored span.
		return cs == null ? null : (CellSpan) cs.clone();
	}

	public void addSpan(CellSpan cs) {
		// A 1x1 span is ignored and never stored.
		if (cs.getRowSpan() <= 1 && cs.getColumnSpan() <= 1)
			return;
		IntPair entry = new IntPair(cs.getRow(), cs.getColumn());
		CellSpan old = (CellSpan) spans.get(entry);
		// A span already anchored here is removed first, so listeners get its removal event before
		// the new span's added event.
		if (old != null)
			removeSpanAt(cs.getRow(), cs.getColumn());
		spans.put(entry, cs);
		// every covered cell except the anchor cell points to the span
		for (int i = 0; i < cs.getRowSpan(); i++) {
			int row = i + cs.getRow();
			for (int j = 0; j < cs.getColumnSpan(); j++) {
				int col = j + cs.getColumn();
				if (i != 0 || j != 0)
					spanIndex.add(new IntPair(row, col), cs);
			}
		}
		notifySpanAdded(cs);
	}

	public void removeSpanAt(int row, int column) {
		IntPair entry = new IntPair(row, column);
		CellSpan cs = (CellSpan) spans.get(entry);
		if (cs == null)
			return;
		spans.remove(entry);
		for (int i = 0; i < cs.getRowSpan(); i++) {
			int row1 = i + cs.getRow();
			for (int j = 0; j < cs.getColumnSpan(); j++) {
				int col = j + cs.getColumn();
				if (i != 0 || j != 0)
					spanIndex.remove(new IntPair(row1, col), cs);
			}
		}
		notifySpanRemoved(cs);
	}

	public void clearSpans() {
		// Fires even when there were no spans.
		spans.clear();
		spanIndex.clear();
		fireSpansChanged();
	}
	
	@Override
	public boolean isEmpty2() {
		// Reports the enabled flag that setEnabled changes.
		return enabled;
	}
	
	public void setEnabled(boolean enabled) {
		if (this.enabled == enabled)
			return;
		this.enabled = enabled;
		fireTableDataChanged();
	}

	public void addSpanListener(SpanListener sl) {
		listenerList.add(SpanListener.class, sl);
	}

	public void removeSpanListener(SpanListener sl) {
		listenerList.remove(SpanListener.class, sl);
	}

	public SpanListener[] getSpanListeners() {
		return listenerList.getListeners(SpanListener.class);
	}
	
	public void fireSpansChanged() {
		// The single-argument SpanEvent carries no span, then the whole table is marked changed.
		fireSpanEvent(new SpanEvent(this));
		fireTableDataChanged();
	}

	public void notifySpanAdded(CellSpan cs) {
		fireSpanEvent(new SpanEvent(this, cs, 1));
		// Every covered cell is repainted, including the anchor, e.g. a 2x3 span fires six cell
		// updates.
		for (int i = 0; i < cs.getRowSpan(); i++) {
			int row1 = i + cs.getRow();
			for (int j = 0; j < cs.getColumnSpan(); j++) {
				int col = j + cs.getColumn();
				fireTableCellUpdated(row1, col);
			}
		}
	}

	public void notifySpanRemoved(CellSpan cs) {
		fireSpanEvent(new SpanEvent(this, cs, -1));
		for (int i = 0; i < cs.getRowSpan(); i++) {
			int row = i + cs.getRow();
			for (int j = 0; j < cs.getColumnSpan(); j++) {
				int col = j + cs.getColumn();
				fireTableCellUpdated(row, col);
			}
		}
	}

	public void fireSpanEvent(SpanEvent se) {
		Object[] listeners = listenerList.getListenerList();
		// listenerList stores class/listener pairs, so the loop walks pairs from the end and calls
		// the most recently added listener first.
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] == SpanListener.class) {
				((SpanListener) listeners[i + 1]).selectionChanged(se);
			}
		}
	}

	@Override
	public void insertRow(int row, Object[] rowData) {
		// Valid positions run from 0 to getRowCount() inclusive; any other position is ignored
		// with no insert.
		if (row < 0)
			return;
		if (row > getRowCount())
			return;
		boolean updated = false;
		// bottom-up, so a shifted span is not picked up again
		for (int i = getRowCount() - 1; i >= row; i--) {
			for (int j = 0; j < getColumnCount(); j++) {
				CellSpan tmp = takeSpanAt(i, j);
				if (tmp != null) {
					updated = true;
					tmp.setRow(tmp.getRow() + 1);
					indexSpan(tmp);
				}
			}
		}
		// straight to the Vector insert of the superclass, so the spans are not shifted twice
		super.insertRow(row, convertToVector(rowData));
		if (!updated)
			return;
		fireSpansChanged();
	}

	@Override
	public void insertRow(int row, Vector rowData) {
		if (row < 0)
			return;
		if (row > getRowCount())
			return;
		boolean updated = false;
		// bottom-up, so a shifted span is not picked up again
		for (int i = getRowCount() - 1; i >= row; i--) {
			for (int j = 0; j < getColumnCount(); j++) {
				CellSpan tmp = takeSpanAt(i, j);
				if (tmp != null) {
					updated = true;
					tmp.setRow(tmp.getRow() + 1);
					indexSpan(tmp);
				}
			}
		}
		super.insertRow(row, rowData);
		if (!updated)
			return;
		fireSpansChanged();
	}

	@Override
	public void moveRow(int start, int end, int to) {
		// The block must span at least two rows and lie inside the table, and to may range from 0
		// to getRowCount() minus the block size; otherwise nothing happens.
		if (start == to)
			return;
		if (end - start <= 0)
			return;
		if (start < 0)
			return;
		if (start >= getRowCount())
			return;
		if (end < 0)
			return;
		if (end >= getRowCount())
			return;
		if (start > end)
			return;
		if (to < 0)
			return;
		if (to > getRowCount() - (end - start + 1))
			return;
		int gap = end - start + 1;
		CellSpan cs;
		// The block's own spans are taken out first, then spans between the block and its
		// destination are moved, then the block's spans are re-indexed at their new rows.
		Vector moved = new Vector();
		// Example with start 1, end 2, to 3: spans anchored at rows 1 and 2 get rows 3 and 4 and
		// wait in moved.
		for (int i = start; i <= end; i++) {
			for (int j = 0; j < getColumnCount(); j++) {
				cs = takeSpanAt(i, j);
				if (cs != null) {
					cs.setRow(to + (i - start));
					moved.add(cs);
				}
			}
		}
		if (start < to) {
			// rows after the moved block shift up
			for (int i = end + 1; i < to + gap; i++) {
				for (int j = 0; j < getColumnCount(); j++) {
					cs = takeSpanAt(i, j);
					if (cs != null) {
						cs.setRow(cs.getRow() - gap);
						indexSpan(cs);
					}
				}
			}
		} else {
			// rows before the moved block shift down
			for (int i = start - 1; i >= to; i--) {
				for (int j = 0; j < getColumnCount(); j++) {
					cs = takeSpanAt(i, j);
					if (cs != null) {
						cs.setRow(cs.getRow() + gap);
						indexSpan(cs);
					}
				}
			}
		}
		// Re-indexing the block last keeps the neighbour loops from picking up the block's spans
		// at their new rows.
		for (int i = 0; i < moved.size(); i++) {
			indexSpan((CellSpan) moved.get(i));
		}
		super.moveRow(start, end, to);
		fireSpansChanged();
	}

	@Override
	public void removeRow(int row) {
		if (row < 0)
			return;
		if (row >= getRowCount())
			return;
		// Spans anchored in the removed row are taken out and dropped without a removal event.
		for (int i = 0; i < getColumnCount(); i++) {
			takeSpanAt(row, i);
		}
		// Top-down, so a span shifted up to row i-1 is not found again.
		for (int i = row + 1; i < getRowCount(); i++) {
			for (int j = 0; j < getColumnCount(); j++) {
				CellSpan tmp = takeSpanAt(i, j);
				if (tmp != null) {
					tmp.setRow(tmp.getRow() - 1);
					indexSpan(tmp);
				}
			}
		}
		super.removeRow(row);
		// Fires even when no span was touched.
		fireSpansChanged();
	}

	@Override
	public void setRowCount(int rowCount) {
		if (rowCount >= getRowCount()) {
			super.setRowCount(rowCount);
			return;
		}
		// Shrinking removes spans anchored in the dropped rows through removeSpanAt, which
		// notifies per span, before the superclass truncates.
		for (int i = rowCount; i < getRowCount(); i++) {
			for (int j = 0; j < getColumnCount(); j++) {
				removeSpanAt(i, j);
			}
		}
		super.setRowCount(rowCount);
	}


	/**
	 * Puts a span back without any event; a 1x1 span is dropped, and a span already anchored at
	 * the same cell is silently taken out first.
	 */
	private void indexSpan(CellSpan cs) {
		if (cs.getRowSpan() <= 1 && cs.getColumnSpan() <= 1)
			return;
		IntPair entry = new IntPair(cs.getRow(), cs.getColumn());
		CellSpan old = (CellSpan) spans.get(entry);
		if (old != null)
			takeSpanAt(cs.getRow(), cs.getColumn());
		spans.put(entry, cs);
		for (int i = 0; i < cs.getRowSpan(); i++) {
			int row = i + cs.getRow();
			for (int j = 0; j < cs.getColumnSpan(); j++) {
				int col = j + cs.getColumn();
				if (i != 0 || j != 0)
					spanIndex.add(new IntPair(row, col), cs);
			}
		}
	}

	/**
	 * Only a span anchored exactly at this cell is found; a merely covered cell returns null, and
	 * a found span is unlinked from both the map and the index.
	 */
	private CellSpan takeSpanAt(int row, int column) {
		IntPair entry = new IntPair(row, column);
		CellSpan cs = (CellSpan) spans.get(entry);
		if (cs == null)
			return null;
		spans.remove(entry);
		for (int i = 0; i < cs.getRowSpan(); i++) {
			int row1 = i + cs.getRow();
			for (int j = 0; j < cs.getColumnSpan(); j++) {
				int col = j + cs.getColumn();
				if (i != 0 || j != 0)
					spanIndex.remove(new IntPair(row1, col), cs);
			}
		}
		return cs;
	}

}
