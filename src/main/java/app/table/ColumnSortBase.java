package app.table;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.ScrollPaneConstants;
import javax.swing.ScrollPaneLayout;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

/**
 * Scroll pane holding up to nine tables in three rows and three columns. The middle row shows the
 * main model: the main table in the viewport, the row header table (west) at its left and the row
 * footer table (east) at its right. The north row shows the header model above them and the south
 * row the footer model below. The tables of one model split its columns by
 * {@link ColumnInfo#getGroupId} (KIND_FIRST centre, KIND_SECOND west, KIND_THIRD east), keeping the
 * columns of one subgroup; a table without columns is not made. The tables of a row share the row
 * selection and scroll vertically with the main table, those of a column scroll horizontally with
 * it. Each table finds the pane under "TableScrollPane.Parent"; the middle and south tables carry
 * their place under "TableScrollPane.TableKey".
 */
public class ColumnSortBase extends JScrollPane implements TableAction, TableSelectionApi {
	private static final long serialVersionUID = 1L;

	public static final String PARENT_PROPERTY = "TableScrollPane.Parent";
	public static final String TABLE_KEY = "TableScrollPane.TableKey";
	private static final String[] SOUTH_KEYS = { "TableScrollPane.RowHeaderColumnFooterTable",
			"TableScrollPane.ColumnFooterTable", "TableScrollPane.RowFooterColumnFooterTable" };
	private static final String[] MIDDLE_KEYS = { "TableScrollPane.RowHeaderTable",
			"TableScrollPane.MainTable", "TableScrollPane.RowFooterTable" };
	private static final int[] KINDS = { ColumnInfo.KIND_SECOND, ColumnInfo.KIND_FIRST, ColumnInfo.KIND_THIRD };

	/** [north, middle, south][west, centre, east]. */
	private final JTable[][] tables = new JTable[3][3];
	private final TableModel dataModel;
	/** Viewports of the east column and the south row (the rest sit in the JScrollPane slots). */
	private final JViewport[][] extra = new JViewport[3][3];

	/**
	 * Builds the tables of the given subgroup. The header and footer models may be null. With
	 * sortable set the middle tables sort their rows with one shared row sorter (leave it off where
	 * the models sort themselves); the footer tables follow the main table's columns unless
	 * autoUpdateFooterColumns is off ("TableScrollPane.AutoUpdateFooterTableColumns").
	 */
	public ColumnSortBase(ColumnInfo model, ColumnInfo headerModel, ColumnInfo footerModel, boolean sortable,
			int subgroup, boolean autoUpdateFooterColumns) {
		this.dataModel = model;
		ColumnInfo[] models = { headerModel, model, footerModel };
		for (int r = 0; r < 3; r++) {
			for (int c = 0; c < 3; c++) {
				tables[r][c] = models[r] == null ? null : createTable(models[r], KINDS[c], subgroup);
			}
		}
		for (int c = 0; c < 3; c++) {
			if (tables[1][c] != null) tables[1][c].putClientProperty(TABLE_KEY, MIDDLE_KEYS[c]);
			if (tables[2][c] != null) {
				tables[2][c].putClientProperty(TABLE_KEY, SOUTH_KEYS[c]);
				tables[2][c].putClientProperty("TableScrollPane.AutoUpdateFooterTableColumns",
						Boolean.valueOf(autoUpdateFooterColumns));
			}
		}
		if (sortable && tables[1][1] != null) {
			javax.swing.RowSorter<TableModel> sorter = new javax.swing.table.TableRowSorter<TableModel>(model);
			for (JTable t : tables[1])
				if (t != null) t.setRowSorter(sorter);
		}
		for (JTable[] row : tables) {
			javax.swing.ListSelectionModel selection = null;
			for (JTable t : row) {
				if (t == null) continue;
				if (selection == null) selection = t.getSelectionModel();
				else t.setSelectionModel(selection);
			}
		}
		install();
	}

	/** A pane showing one table as its main table. */
	public ColumnSortBase(JTable table) {
		this.dataModel = table.getModel();
		tables[1][1] = table;
		table.putClientProperty(TABLE_KEY, MIDDLE_KEYS[1]);
		install();
	}

	/** A table over the model's columns of the group and subgroup, null where there are none. */
	protected JTable createTable(ColumnInfo model, int group, int subgroup) {
		JTable table = new JTable(model);
		table.setAutoCreateColumnsFromModel(false);
		while (table.getColumnCount() > 0)
			table.removeColumn(table.getColumnModel().getColumn(0));
		for (int i = 0; i < model.getColumnCount(); i++) {
			if (model.getGroupId(i) != group || model.getSubgroupId(i) != subgroup) continue;
			TableColumn column = new TableColumn(i);
			column.setHeaderValue(model.getColumnName(i));
			table.addColumn(column);
		}
		if (table.getColumnCount() == 0) return null;
		return table;
	}

	private void install() {
		setLayout(new GridLayout());
		for (JTable t : getTables())
			t.putClientProperty(PARENT_PROPERTY, this);
		JTable west = getWest();
		if (west != null) {
			west.setPreferredScrollableViewportSize(west.getPreferredSize());
			setRowHeaderView(west);
			setCorner(ScrollPaneConstants.UPPER_LEFT_CORNER, stack(west.getTableHeader(), getNorthWest()));
		}
		for (int r = 0; r < 3; r++) {
			for (int c = 0; c < 3; c++) {
				if ((r == 2 || c == 2) && tables[r][c] != null) {
					JViewport v = new JViewport();
					v.setView(tables[r][c]);
					extra[r][c] = v;
					add(v);
				}
			}
		}
		if (getEast() != null || getNorthEast() != null) {
			JViewport v = new JViewport();
			v.setView(stack(getEast() == null ? null : getEast().getTableHeader(), getNorthEast()));
			extra[0][2] = v;
			add(v);
		}
		setViewportView(getCenter());
		if (getCenter() != null && getNorth() != null) setColumnHeaderView(getCenter().getTableHeader());
		getViewport().addChangeListener(e -> follow());
	}

	/** The component above the table (its header over the north table), or the one that is set. */
	private static Component stack(Component top, JTable below) {
		if (below == null) return top;
		JPanel p = new JPanel(new BorderLayout());
		if (top != null) p.add(top, BorderLayout.NORTH);
		p.add(below, BorderLayout.CENTER);
		return p;
	}

	/** The main table's header stands over the north table where there is one. */
	@Override
	public void setColumnHeaderView(Component view) {
		JTable center = getCenter();
		if (center != null && view == center.getTableHeader() && getNorth() != null)
			view = stack(view, getNorth());
		super.setColumnHeaderView(view);
	}

	/** Keeps the east column and the south row scrolled with the main viewport. */
	private void follow() {
		Point p = getViewport().getViewPosition();
		if (extra[1][2] != null) extra[1][2].setViewPosition(new Point(0, p.y));
		if (extra[2][1] != null) extra[2][1].setViewPosition(new Point(p.x, 0));
	}

	/** Shows the component in the viewport. */
	public void setView(Component view) {
		setViewportView(view);
	}

	public JTable getNorthWest() { return tables[0][0]; }
	public JTable getNorth() { return tables[0][1]; }
	public JTable getNorthEast() { return tables[0][2]; }
	public JTable getWest() { return tables[1][0]; }
	public JTable getCenter() { return tables[1][1]; }
	public JTable getEast() { return tables[1][2]; }
	public JTable getSouthWest() { return tables[2][0]; }
	public JTable getSouth() { return tables[2][1]; }
	public JTable getSouthEast() { return tables[2][2]; }

	/** The tables row by row, west to east. */
	@Override
	public JTable[] getTables() {
		List<JTable> list = new ArrayList<JTable>();
		for (JTable[] row : tables)
			for (JTable t : row)
				if (t != null) list.add(t);
		return list.toArray(new JTable[list.size()]);
	}

	/** The pane's actions work on its own tables. */
	public TableAction createAction() {
		return this;
	}

	/** The main model. */
	public TableModel getDataModel() {
		return dataModel;
	}

	/** Columns of the middle row: west, centre, then east. */
	public int getColumnCount() {
		int n = 0;
		for (JTable t : tables[1])
			if (t != null) n += t.getColumnCount();
		return n;
	}

	/** Rows of the main model as the middle row shows them. */
	public int getRowCount() {
		for (JTable t : tables[1])
			if (t != null) return t.getRowCount();
		return 0;
	}

	/** The table and its view column showing a column of the middle row, null outside. */
	public CellContext getColumnInfo(int column) {
		return getCellContext(-1, column);
	}

	/** The table, row and view column showing a cell of the middle row, null outside. */
	public CellContext getCellContext(int row, int column) {
		if (column < 0) return null;
		for (JTable t : tables[1]) {
			if (t == null) continue;
			if (column < t.getColumnCount()) return new CellContext(t, row, column);
			column -= t.getColumnCount();
		}
		return null;
	}

	public String getColumnName(int column) {
		CellContext ctx = getColumnInfo(column);
		return ctx == null ? null : ctx.getTable().getColumnName(ctx.getColumn());
	}

	/** The model column of a middle-row column, -1 outside. */
	public int convertColumnIndexToModel(int column) {
		CellContext ctx = getColumnInfo(column);
		return ctx == null ? -1 : ctx.getTable().convertColumnIndexToModel(ctx.getColumn());
	}

	/** The rows found in any of the three selections, ascending, each once. */
	public static int[] mergeRows(int[] first, int[] second, int[] third) {
		TreeSet<Integer> set = new TreeSet<Integer>();
		for (int[] rows : new int[][] { first, second, third })
			if (rows != null)
				for (int r : rows) set.add(r);
		int[] merged = new int[set.size()];
		int i = 0;
		for (int r : set) merged[i++] = r;
		return merged;
	}

	/** The row arrays one after the other. */
	public static int[] flattenRows(int[][] rows) {
		int n = 0;
		for (int[] r : rows) n += r.length;
		int[] flat = new int[n];
		int i = 0;
		for (int[] r : rows) {
			System.arraycopy(r, 0, flat, i, r.length);
			i += r.length;
		}
		return flat;
	}

	/** ScrollPaneLayout that takes the east column and the south row out of the viewport's area. */
	private final class GridLayout extends ScrollPaneLayout {
		private static final long serialVersionUID = 1L;

		@Override
		public void layoutContainer(Container parent) {
			super.layoutContainer(parent);
			Rectangle v = viewport == null ? new Rectangle() : viewport.getBounds();
			int ew = width(tables[1][2], tables[0][2], tables[2][2], v.width / 2);
			int sh = tables[2][1] == null && tables[2][0] == null && tables[2][2] == null ? 0
					: Math.min(v.height / 2, height(tables[2]));
			if (viewport != null) viewport.setBounds(v.x, v.y, v.width - ew, v.height - sh);
			if (colHead != null) {
				Rectangle h = colHead.getBounds();
				colHead.setBounds(h.x, h.y, h.width - ew, h.height);
				place(extra[0][2], h.x + h.width - ew, h.y, ew, h.height);
			}
			if (rowHead != null) {
				Rectangle r = rowHead.getBounds();
				rowHead.setBounds(r.x, r.y, r.width, r.height - sh);
				place(extra[2][0], r.x, r.y + r.height - sh, r.width, sh);
			}
			place(extra[1][2], v.x + v.width - ew, v.y, ew, v.height - sh);
			place(extra[2][1], v.x, v.y + v.height - sh, v.width - ew, sh);
			place(extra[2][2], v.x + v.width - ew, v.y + v.height - sh, ew, sh);
			follow();
		}

		private void place(JViewport v, int x, int y, int w, int h) {
			if (v != null) v.setBounds(x, y, w, h);
		}

		private int width(JTable a, JTable b, JTable c, int max) {
			int w = 0;
			for (JTable t : new JTable[] { a, b, c })
				if (t != null) w = Math.max(w, t.getPreferredSize().width);
			return Math.min(w, max);
		}

		private int height(JTable[] row) {
			int h = 0;
			for (JTable t : row)
				if (t != null) h = Math.max(h, t.getPreferredSize().height);
			return h;
		}

		@Override
		public Dimension preferredLayoutSize(Container parent) {
			Dimension d = super.preferredLayoutSize(parent);
			d.width += width(tables[1][2], tables[0][2], tables[2][2], Integer.MAX_VALUE);
			d.height += height(tables[2]);
			return d;
		}
	}
	/*
	 * The selection of the middle row as one table (TableSelectionApi): its tables share the row
	 * selection, their columns count west, centre, then east.
	 */

	/** Whether rows can be selected in the middle row's tables. */
	@Override
	public boolean getRowSelectionAllowed() {
		for (JTable t : tables[1])
			if (t != null && t.getRowSelectionAllowed()) return true;
		return false;
	}

	/** Whether columns can be selected in the middle row's tables. */
	@Override
	public boolean getColumnSelectionAllowed() {
		for (JTable t : tables[1])
			if (t != null && t.getColumnSelectionAllowed()) return true;
		return false;
	}

	/** The rows selected in any table of the middle row, ascending. */
	@Override
	public int[] getSelectedRows() {
		JTable[] middle = tables[1];
		return mergeRows(middle[0] == null ? null : middle[0].getSelectedRows(),
				middle[1] == null ? null : middle[1].getSelectedRows(),
				middle[2] == null ? null : middle[2].getSelectedRows());
	}

	/** The selected columns of the middle row's tables, counted west, centre, then east. */
	@Override
	public int[] getSelectedColumns() {
		List<Integer> list = new ArrayList<Integer>();
		int offset = 0;
		for (JTable t : tables[1]) {
			if (t == null) continue;
			for (int c : t.getSelectedColumns()) list.add(offset + c);
			offset += t.getColumnCount();
		}
		int[] columns = new int[list.size()];
		for (int i = 0; i < columns.length; i++) columns[i] = list.get(i);
		return columns;
	}

	/** The value of a cell of the middle row, null outside its columns. */
	@Override
	public Object getValueAt(int row, int column) {
		CellContext ctx = getCellContext(row, column);
		return ctx == null ? null : ctx.getTable().getValueAt(row, ctx.getColumn());
	}
}
