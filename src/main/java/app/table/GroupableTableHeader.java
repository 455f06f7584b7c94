package app.table;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

import javax.swing.CellRendererPane;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

/**
 * Table header with group rows above the column titles. A group cell covers adjacent view
 * columns of one group row (row 0 is the top); the bottom row holds the columns' own titles.
 * All header rows are as high as a plain header.
 */
public class GroupableTableHeader extends JTableHeader {
	private static final long serialVersionUID = 1L;

	private final List<CellSpan> spans = new ArrayList<CellSpan>();
	private final List<Object> values = new ArrayList<Object>();
	private int groupRows;
	private final CellRendererPane groupPane = new CellRendererPane();

	public GroupableTableHeader(TableColumnModel model) {
		super(model);
		add(groupPane);
	}

	/**
	 * Puts a group cell with the value over columnSpan view columns from column in the group row;
	 * cells of that row it overlaps are dropped.
	 */
	public void setHeaderValueAt(Object value, int row, int column, int columnSpan) {
		for (int i = spans.size() - 1; i >= 0; i--) {
			CellSpan s = spans.get(i);
			if (s.getRow() == row && s.getColumn() < column + columnSpan && column < s.getColumn() + s.getColumnSpan()) {
				spans.remove(i);
				values.remove(i);
			}
		}
		spans.add(new CellSpan(row, column, 1, columnSpan));
		values.add(value);
		groupRows = Math.max(groupRows, row + 1);
		resizeAndRepaint();
	}

	/** Group rows plus the row of column titles. */
	public int getHeaderRowCount() {
		return groupRows + 1;
	}

	public int getRowCount() {
		return getHeaderRowCount();
	}

	public int getLevelCount() {
		return getHeaderRowCount();
	}

	/** The group cell covering the view column in the header row, null where none does. */
	public CellSpan getCellSpan(int row, int column) {
		for (CellSpan s : spans)
			if (s.covers(row, column)) return s;
		return null;
	}

	/**
	 * The value shown at the header row and view column: the column's header value in the bottom
	 * row, a group's value above, null where no group covers the column.
	 */
	public Object getHeaderValueAt(int row, int column) {
		if (row == groupRows) {
			return column >= 0 && column < getColumnModel().getColumnCount()
					? getColumnModel().getColumn(column).getHeaderValue() : null;
		}
		CellSpan s = getCellSpan(row, column);
		return s == null ? null : values.get(spans.indexOf(s));
	}

	/** The text of {@link #getHeaderValueAt}, null where there is no value. */
	public String getGroupName(int row, int column) {
		Object value = getHeaderValueAt(row, column);
		return value == null ? null : value.toString();
	}

	/** Whether the point lies on a column's own title (the bottom row), not on a group row. */
	public boolean hitsGroup(Point p) {
		return columnAtPoint(p) >= 0 && p.y >= groupRows * rowHeight();
	}

	private int rowHeight() {
		return getHeight() / getHeaderRowCount();
	}

	@Override
	public Dimension getPreferredSize() {
		Dimension d = super.getPreferredSize();
		d.height *= getHeaderRowCount();
		return d;
	}

	/** The column titles take the bottom row. */
	@Override
	public Rectangle getHeaderRect(int column) {
		Rectangle r = super.getHeaderRect(column);
		r.y = groupRows * rowHeight();
		r.height = getHeight() - r.y;
		return r;
	}

	/** The UI paints the titles, then the group rows are painted above them. */
	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		TableCellRenderer renderer = getDefaultRenderer();
		TableColumnModel cm = getColumnModel();
		if (renderer == null || groupRows == 0) return;
		int h = rowHeight();
		for (int row = 0; row < groupRows; row++) {
			int x = 0;
			for (int c = 0; c < cm.getColumnCount(); c++) {
				int w = cm.getColumn(c).getWidth();
				CellSpan s = getCellSpan(row, c);
				if (s == null || s.getColumn() == c) {
					int width = w;
					if (s != null)
						for (int k = c + 1; k < s.getColumn() + s.getColumnSpan() && k < cm.getColumnCount(); k++)
							width += cm.getColumn(k).getWidth();
					Object value = s == null ? "" : values.get(spans.indexOf(s));
					Component comp = renderer.getTableCellRendererComponent(getTable(), value, false, false, row, c);
					groupPane.paintComponent(g, comp, this, x, row * h, width, h, true);
				}
				x += w;
			}
		}
	}

	// ---- sort indicators (RowNumberHeaderRenderer overrides these) ----

	/**
	 * The groups over the column, outermost first, one a group row whose cell covers its view
	 * column; null when no group row covers it. Each is a ColumnGroup of this header named by the
	 * group cell's value.
	 */
	public java.util.Enumeration<ColumnGroup> getColumnGroups(javax.swing.table.TableColumn column) {
		int index = -1;
		TableColumnModel cm = getColumnModel();
		for (int c = 0; c < cm.getColumnCount(); c++)
			if (cm.getColumn(c) == column) index = c;
		java.util.Vector<ColumnGroup> groups = new java.util.Vector<ColumnGroup>();
		for (int row = 0; index >= 0 && row < groupRows; row++) {
			CellSpan s = getCellSpan(row, index);
			if (s != null) {
				Object value = values.get(spans.indexOf(s));
				ColumnGroup group = new ColumnGroup(value == null ? "" : value.toString());
				group.tableHeader = this;
				groups.add(group);
			}
		}
		return groups.isEmpty() ? null : groups.elements();
	}

	/**
	 * Paints the indicator of each column in the sort order of the table's column state model
	 * (a BaseTable's), numbered by its place in that order.
	 */
	protected void paintRowNumbers(Graphics g) {
		if (!(getTable() instanceof BaseTable)) return;
		BaseTable table = (BaseTable) getTable();
		ColumnStateModel model = table.getColumnStateModel();
		if (model == null) return;
		List<ColumnVisibility> states = model.getColumnStates();
		for (int i = 0; i < states.size(); i++) {
			int column = table.convertColumnIndexToView(states.get(i).getIndex());
			if (column >= 0)
				paintRowNumber(this, table, g, getHeaderRect(column), i, states.get(i).isVisible());
		}
	}

	/**
	 * Paints one column's indicator: its icon (ascending for a visible state) at the cell's right
	 * edge, vertically centred.
	 */
	protected void paintRowNumber(javax.swing.JComponent component, BaseTable table, Graphics g, Rectangle cell,
			int row, boolean visible) {
		javax.swing.Icon icon = getIcon(table, visible);
		if (icon == null) return;
		icon.paintIcon(component, g, cell.x + cell.width - icon.getIconWidth() - 2,
				cell.y + (cell.height - icon.getIconHeight()) / 2);
	}

	/** The indicator icon: the table's sort arrow, ascending for a visible state. */
	protected javax.swing.Icon getIcon(BaseTable table, boolean visible) {
		return table.getSortIcon(visible);
	}
}
