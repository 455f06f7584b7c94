package app.table;

import java.awt.Color;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * The grid base of the tree tables. Its indicator is the strip of {@link #INDICATOR_WIDTH} pixels
 * at the leading edge of the indicator column, which the grid painter draws in the indicator
 * colour: a press there marks or unmarks the row. Marks and the heights given to single rows are
 * kept by row (see {@link #getRowAt(int)}), so a structure change of the model gives the rows
 * their heights back; inserted and deleted rows move them ({@link #adjustRows(TableModelEvent)}).
 * Presses, releases and drags reach {@link #handleMouse(MouseEvent)}; a new model drops the marks.
 */
public class GridTableModel extends CategorizedTable {

	private static final long serialVersionUID = 1L;

	/** Width of the indicator at the leading edge of the indicator column, in pixels. */
	public static final int INDICATOR_WIDTH = 16;

	/** The marked rows, null when none. */
	TableRow[] markedRows;
	/** Height of each row that was given its own height, by row. */
	Map<TableRow, Integer> rowData;
	/** A gesture that takes the mouse while it is active (releases and drags then go to it only). */
	EditController editController;

	private boolean interactive;
	private int indicatorColumn = -1;
	private boolean indicatorShown;
	private Color indicatorColor;

	/** A gesture on the table (a drag editing cells, say) that owns the mouse while active. */
	public interface EditController {
		boolean isActive();
	}

	public GridTableModel() {
		super();
		install();
	}

	public GridTableModel(TableModel model) {
		super(model);
		install();
	}

	public GridTableModel(int rows, int columns) {
		super(rows, columns);
		install();
	}

	public GridTableModel(Object[][] rowData, Object[] columnNames) {
		super(rowData, columnNames);
		install();
	}

	public GridTableModel(Vector<? extends Vector> rowData, Vector<?> columnNames) {
		super(rowData, columnNames);
		install();
	}

	public GridTableModel(TableModel model, TableColumnModel columnModel) {
		super(model, columnModel);
		install();
	}

	public GridTableModel(TableModel model, TableColumnModel columnModel, ListSelectionModel selectionModel) {
		super(model, columnModel, selectionModel);
		install();
	}

	private void install() {
		MouseDispatchAdapter mouse = new MouseDispatchAdapter(this);
		addMouseListener(mouse);
		addMouseMotionListener(mouse);
		addPropertyChangeListener("model", new GridModelChangeListener(this));
		addComponentListener(new ResizeHandler(this));
		KeyboardFocusManager focusManager = KeyboardFocusManager.getCurrentKeyboardFocusManager();
		focusManager.addPropertyChangeListener("permanentFocusOwner", new FocusLossHandler(this, focusManager));
	}

	/** The marks and row heights belonged to the rows of the old model. */
	static void handleModelChange(GridTableModel table, TableModel newModel, TableModel oldModel) {
		if (newModel == oldModel) {
			return;
		}
		table.markedRows = null;
		table.rowData = null;
		table.repaint();
	}

	/** Lays the table out again for its new size. */
	public void refreshLayout() {
		resizeAndRepaint();
	}

	/** A left press on the indicator of a row marks or unmarks it. */
	protected void handleMouse(MouseEvent e) {
		if (e.getID() != MouseEvent.MOUSE_PRESSED || e.isConsumed() || !SwingUtilities.isLeftMouseButton(e)) {
			return;
		}
		int row = rowAtPoint(e.getPoint());
		if (row < 0 || !isOnIndicator(row, e.getPoint())) {
			return;
		}
		setRowMarked(row, !isRowMarked(row));
		e.consume();
	}

	private boolean isOnIndicator(int row, Point point) {
		if (!indicatorShown || indicatorColumn < 0 || columnAtPoint(point) != indicatorColumn) {
			return false;
		}
		Rectangle cell = getCellRect(row, indicatorColumn, true);
		int offset = getComponentOrientation().isLeftToRight() ? point.x - cell.x : cell.x + cell.width - point.x;
		return offset >= 0 && offset < INDICATOR_WIDTH;
	}

	/** The row shown in the view row: the model row it stands for, under the table's model. */
	public TableRow getRowAt(int row) {
		if (row < 0 || row >= getRowCount()) {
			return null;
		}
		return new ColumnViewModel(getModel(), convertRowIndexToModel(row));
	}

	/** Whether the two stand for one row. */
	boolean isSameRow(TableRow row1, TableRow row2) {
		return row1 == row2 || row1 != null && row1.equals(row2);
	}

	public boolean isRowMarked(int row) {
		return indexOfMark(getRowAt(row)) >= 0;
	}

	public void setRowMarked(int row, boolean marked) {
		TableRow node = getRowAt(row);
		int index = indexOfMark(node);
		if (node == null || marked == (index >= 0)) {
			return;
		}
		List<TableRow> marks = new ArrayList<>();
		if (markedRows != null) {
			for (TableRow mark : markedRows) {
				marks.add(mark);
			}
		}
		if (marked) {
			marks.add(node);
		} else {
			marks.remove(index);
		}
		markedRows = marks.isEmpty() ? null : marks.toArray(new TableRow[marks.size()]);
		repaint(getCellRect(row, Math.max(indicatorColumn, 0), true));
	}

	private int indexOfMark(TableRow node) {
		if (node == null || markedRows == null) {
			return -1;
		}
		for (int i = 0; i < markedRows.length; i++) {
			if (isSameRow(markedRows[i], node)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * A structure change keeps the heights of the rows that had their own; inserted and deleted
	 * rows move the marks and heights first.
	 */
	@Override
	public void tableChanged(TableModelEvent e) {
		boolean structure = e == null || e.getFirstRow() == TableModelEvent.HEADER_ROW;
		if (!structure && (e.getType() == TableModelEvent.INSERT || e.getType() == TableModelEvent.DELETE)) {
			adjustRows(e);
		}
		if (structure) {
			saveRowHeights();
		}
		super.tableChanged(e);
		if (structure) {
			restoreRowHeights();
		}
	}

	private void saveRowHeights() {
		// Called from JTable's constructor as well, before this class has set up its state.
		if (getModel() == null || getRowCount() == 0) {
			return;
		}
		Map<TableRow, Integer> heights = rowData != null ? rowData : new HashMap<>();
		int height = getRowHeight();
		for (int row = 0; row < getRowCount(); row++) {
			if (getRowHeight(row) != height) {
				heights.put(getRowAt(row), getRowHeight(row));
			}
		}
		rowData = heights.isEmpty() ? null : heights;
	}

	private void restoreRowHeights() {
		if (rowData == null) {
			return;
		}
		for (int row = 0; row < getRowCount(); row++) {
			TableRow node = getRowAt(row);
			for (Map.Entry<TableRow, Integer> entry : rowData.entrySet()) {
				if (isSameRow(entry.getKey(), node)) {
					setRowHeight(row, entry.getValue());
					break;
				}
			}
		}
	}

	/**
	 * Rows inserted or deleted: marks and heights kept by row number no longer hold and are
	 * dropped; those of row nodes stay with their nodes.
	 */
	void adjustRows(TableModelEvent e) {
		if (markedRows != null) {
			List<TableRow> kept = new ArrayList<>();
			for (TableRow mark : markedRows) {
				if (!(mark instanceof ColumnViewModel)) {
					kept.add(mark);
				}
			}
			markedRows = kept.isEmpty() ? null : kept.toArray(new TableRow[kept.size()]);
		}
		if (rowData != null) {
			rowData.keySet().removeIf(row -> row instanceof ColumnViewModel);
		}
	}

	/** Makes the row the lead of the selection, when it is one. */
	public void setLeadSelectionPath(int row) {
		if (row >= 0 && row < getRowCount()) {
			getSelectionModel().setLeadSelectionIndex(row);
		}
	}

	/** The expand or collapse icon of an expandable parent row, else null. */
	public Icon getIcon(int row) {
		TableRow node = getRowAt(row);
		if (!(node instanceof ParentNode) || !((ParentNode) node).isExpandable()) {
			return null;
		}
		return ((ParentNode) node).isExpanded() ? getExpandedIconForRow(row) : getCollapsedIconForRow(row);
	}

	/** The renderer of the cell as the table chooses it, without a tree view's own. */
	public TableCellRenderer getPlainCellRenderer(int row, int column) {
		return super.getCellRenderer(row, column);
	}

	/** Whether cells of the view row may be edited at all. */
	boolean isCellEditable(int row) {
		return row >= 0 && row < getRowCount();
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		return isCellEditable(row) && super.isCellEditable(row, column);
	}

	/** The tooltip at the mouse: the cell renderer's. */
	public String getToolTip(MouseEvent event) {
		return super.getToolTipText(event);
	}

	@Override
	public String getToolTipText(MouseEvent event) {
		return getToolTip(event);
	}

	/** The model at the bottom of the table's model chain. */
	public TableModel getBaseModel() {
		return ModelUtil.getBaseModel(getModel());
	}

	/** Whether presses on cells that handle clicks themselves are left to those cells. */
	public boolean isInteractive() {
		return interactive;
	}

	public void setInteractive(boolean interactive) {
		this.interactive = interactive;
	}

	public void setEditController(EditController editController) {
		this.editController = editController;
	}

	/** View index of the indicator column, -1 for none. */
	public int getIndicatorColumn() {
		return indicatorColumn;
	}

	public void setIndicatorColumn(int indicatorColumn) {
		this.indicatorColumn = indicatorColumn;
		repaint();
	}

	public boolean isIndicatorShown() {
		return indicatorShown;
	}

	public void setIndicatorShown(boolean indicatorShown) {
		this.indicatorShown = indicatorShown;
		repaint();
	}

	/** The indicator colour, by default the selection background. */
	public Color getIndicatorColor() {
		return indicatorColor != null ? indicatorColor : getSelectionBackground();
	}

	public void setIndicatorColor(Color indicatorColor) {
		this.indicatorColor = indicatorColor;
		repaint();
	}
}
