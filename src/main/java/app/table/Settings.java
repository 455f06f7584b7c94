package app.table;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.beans.PropertyChangeListener;

import java.util.Vector;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.TransferHandler;
import java.awt.event.HierarchyListener;
import javax.swing.event.TableColumnModelListener;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * The base of the library's tables. It keeps a focused row that is cleared when focus leaves the
 * table, ends an edit when focus moves elsewhere in the window, follows its column model with its
 * own column listener, and refreshes its scroll pane when it moves in the component hierarchy.
 * <p>
 * The static ints are the library's run-mode switches; the tables and models take their normal
 * path while they are 0.
 */
public class Settings extends JTable {

	private static final long serialVersionUID = 1L;

	public static int mode;
	public static int flag;
	public static int guard;
	public static int ON_CLASSIC_SEL;
	public static int RefreshHashSync;
	public static int DEFAULT_MODE;

	/** Listens to the current column model (see {@link ColumnModelSwitcher}). */
	transient TableColumnModelListener columnListener = new TableColumnTracker(this);
	/** The row shown as focused, -1 for none. */
	int focusedRow = -1;
	/** The editor of the edit in progress, null when not editing. */
	transient TableCellEditor currentEditor;
	transient HierarchyListener hierarchyListener;

	private boolean columnModelReady;
	private boolean tableMode = true;
	private boolean rolloverEnabled = true;
	private boolean stripesPainted = true;
	private boolean cellPaintingEnabled = true;
	private boolean rowGridLines;
	private boolean editorLayoutEnabled;

	public Settings() {
		this(null);
	}

	public Settings(TableModel model) {
		super(model);
		install();
	}

	public Settings(int rows, int columns) {
		super(rows, columns);
		install();
	}

	public Settings(Object[][] rowData, Object[] columnNames) {
		super(rowData, columnNames);
		install();
	}

	public Settings(Vector<? extends Vector> rowData, Vector<?> columnNames) {
		super(rowData, columnNames);
		install();
	}

	public Settings(TableModel model, TableColumnModel columnModel) {
		super(model, columnModel);
		install();
	}

	public Settings(TableModel model, TableColumnModel columnModel, ListSelectionModel selectionModel) {
		super(model, columnModel, selectionModel);
		install();
	}

	private void install() {
		columnModelReady = true;
		getColumnModel().addColumnModelListener(columnListener);
		addPropertyChangeListener("columnModel", new ColumnModelSwitcher(this));
		hierarchyListener = new HierarchyChangeHandler(this);
		addHierarchyListener(hierarchyListener);
		KeyboardFocusManager focusManager = KeyboardFocusManager.getCurrentKeyboardFocusManager();
		PropertyChangeListener resetFocusedRow = new FocusCellResetListener(this, focusManager);
		PropertyChangeListener endEditing = new FocusEditCommitListener(this, focusManager);
		focusManager.addPropertyChangeListener("permanentFocusOwner", resetFocusedRow);
		focusManager.addPropertyChangeListener("permanentFocusOwner", endEditing);
		setTransferHandler(createTransferHandler());
	}

	/**
	 * Declared here so the editor fields of this package (EditorTextField) and the combo editors of
	 * app.menubar (ComboEnterAction) can hand a key they also handled on to the table that holds them.
	 */
	@Override
	public boolean processKeyBinding(javax.swing.KeyStroke ks, java.awt.event.KeyEvent e, int condition,
			boolean pressed) {
		return super.processKeyBinding(ks, e, condition, pressed);
	}

	/** The handler that copies the selected cells as text and HTML. */
	protected TransferHandler createTransferHandler() {
		return new TableTransferHandler();
	}

	/** Whether cells react to the pointer passing over them (on by default). */
	public boolean isRolloverEnabled() {
		return rolloverEnabled;
	}

	public void setRolloverEnabled(boolean rolloverEnabled) {
		boolean old = this.rolloverEnabled;
		this.rolloverEnabled = rolloverEnabled;
		firePropertyChange("rolloverEnabled", old, rolloverEnabled);
	}

	/** Whether rows are painted in alternating stripes (on by default). */
	public boolean isStripesPainted() {
		return stripesPainted;
	}

	public void setStripesPainted(boolean stripesPainted) {
		boolean old = this.stripesPainted;
		this.stripesPainted = stripesPainted;
		firePropertyChange("stripesPainted", old, stripesPainted);
		repaint();
	}

	/** Whether the table is constructed far enough to listen to its column model. */
	public boolean isColumnModelReady() {
		return columnModelReady;
	}

	public int getFocusedRow() {
		return focusedRow;
	}

	public void setFocusedRow(int row) {
		if (focusedRow != row) {
			focusedRow = row;
			repaint();
		}
	}

	/** Whether an edit is in progress with an editor that can still be stopped or cancelled. */
	public boolean isEditingActive() {
		return isEditing() && currentEditor != null;
	}

	@Override
	public void setCellEditor(TableCellEditor editor) {
		currentEditor = editor;
		super.setCellEditor(editor);
	}

	/** Whether each cell is a selection item of its own (and the selected cells can be copied). */
	public boolean isTableMode() {
		return tableMode;
	}

	public void setTableMode(boolean tableMode) {
		this.tableMode = tableMode;
	}

	public int editingRow() {
		return getEditingRow();
	}

	public int editingColumn() {
		return getEditingColumn();
	}

	/** Starts editing a cell and hands the focus to its editor. */
	public boolean startEditing(int row, int column) {
		boolean started = editCellAt(row, column);
		Component editor = getEditorComponent();
		if (started && editor != null) {
			editor.requestFocusInWindow();
		}
		return started;
	}

	/**
	 * The tooltip its header shows at the pointer (app.table.DragAwareTableHeader asks the table
	 * first): the full header text of a column too narrow to show it, else null, and the header
	 * falls back to its renderer's tooltip.
	 */
	public String getHeaderToolTipText(java.awt.event.MouseEvent event) {
		javax.swing.table.JTableHeader header = getTableHeader();
		int column = header == null ? -1 : header.columnAtPoint(event.getPoint());
		if (column < 0) {
			return null;
		}
		Object value = getColumnModel().getColumn(column).getHeaderValue();
		if (value == null) {
			return null;
		}
		String text = value.toString();
		int width = header.getFontMetrics(header.getFont()).stringWidth(text);
		return width > header.getHeaderRect(column).width ? text : null;
	}

	/**
	 * Paints over the header after its own painting (app.table.DragAwareTableHeader). A plain table
	 * adds nothing; tables that mark their header override it.
	 */
	public void paintHeader(java.awt.Graphics g) {
	}

	/**
	 * Takes over the view switches of the table focus comes from (the navigation actions that move
	 * on from a table's last column), before it is activated.
	 */
	public void copyStateFrom(Settings source) {
		setTableMode(source.isTableMode());
		setRolloverEnabled(source.isRolloverEnabled());
		setStripesPainted(source.isStripesPainted());
	}

	/** Makes the table the one worked in: its selected row becomes the focused row. */
	public void activate() {
		setFocusedRow(getSelectedRow());
	}

	/*
	 * Painting hooks of the table painters (app.menubar.TableGridPainter3): a plain table paints
	 * its cells, draws its grid in the grid colour, shows its editor over the cell and stripes its
	 * rows when Table.alternateRowColor is set.
	 */

	/** The colour of the grid line below the view row, null for the grid colour. */
	public java.awt.Color getRowGridColor(int row) {
		return null;
	}

	/** The colour of the grid line after the view column, null for the grid colour. */
	public java.awt.Color getColumnGridColor(int column) {
		return null;
	}

	/** Where the editor of the cell goes: the cell itself. */
	public java.awt.Rectangle editorBounds(int row, int column) {
		return getCellRect(row, column, false);
	}

	/** Whether the painter paints the cells (off: only the grid). */
	public boolean isCellPaintingEnabled() {
		return cellPaintingEnabled;
	}

	public void setCellPaintingEnabled(boolean cellPaintingEnabled) {
		this.cellPaintingEnabled = cellPaintingEnabled;
		repaint();
	}

	/** Whether the vertical grid lines reach the last row when no horizontal lines are shown. */
	public boolean usesRowGridLines() {
		return rowGridLines;
	}

	public void setRowGridLines(boolean rowGridLines) {
		this.rowGridLines = rowGridLines;
		repaint();
	}

	/** Whether the painter lays the editor out at {@link #editorBounds} while painting. */
	public boolean isEditorLayoutEnabled() {
		return editorLayoutEnabled;
	}

	public void setEditorLayoutEnabled(boolean editorLayoutEnabled) {
		this.editorLayoutEnabled = editorLayoutEnabled;
	}

	/** Paints under the renderer: the stripe of an odd, unselected row while stripes are on. */
	public void paintCellBackground(java.awt.Graphics g, Component renderer, int row, int column,
			java.awt.Rectangle cellRect) {
		java.awt.Color stripe = javax.swing.UIManager.getColor("Table.alternateRowColor");
		if (isStripesPainted() && stripe != null && row % 2 == 1 && !isCellSelected(row, column)) {
			g.setColor(stripe);
			g.fillRect(cellRect.x, cellRect.y, cellRect.width, cellRect.height);
		}
	}

	/** Paints over the renderer. A plain table adds nothing; tables that mark cells override it. */
	public void paintCellForeground(java.awt.Graphics g, Component renderer, int row, int column,
			java.awt.Rectangle cellRect) {
	}

	/** Takes the renderer component back after it painted: what a style changed on it is put back. */
	public void releaseRenderer(javax.swing.table.TableCellRenderer renderer, int row, int column,
			Component component) {
		styleRenderer(renderer, row, column, component, false);
	}

	/** Sets the table up in its new place in the component hierarchy (its scroll pane header). */
	public static void refreshHierarchy(Settings table) {
		table.configureEnclosingScrollPane();
		table.revalidate();
		table.repaint();
	}

	/*
	 * Per-row heights (app.table.SyncRowHeightListener, RowHeightUpdater, app.menubar.TableGridPainter2):
	 * once a row gets a height of its own, the table keeps every row's height in a RowHeights model
	 * whose size listeners hear each change.
	 */

	/** The per-row heights, null while all rows have the table's row height. */
	private SizeModel rowHeightModel;

	/** The per-row height model in place, or null while all rows have the table's row height. */
	public SizeModel getSizeModel() {
		return rowHeightModel;
	}

	/**
	 * The per-row height model, made from the current heights when first asked for, and taken from
	 * them again when the row count changed.
	 */
	public SizeModel getRowHeightModel() {
		if (rowHeightModel == null || rowHeightModel.getSizes().length != getRowCount()) {
			int[] heights = new int[getRowCount()];
			for (int row = 0; row < heights.length; row++) {
				heights[row] = getRowHeight(row);
			}
			if (rowHeightModel == null) {
				rowHeightModel = new RowHeights(heights);
			} else {
				rowHeightModel.setSizes(heights);
			}
		}
		return rowHeightModel;
	}

	/**
	 * Sets the row's height and records it in the per-row height model, which tells its listeners;
	 * nothing while the row heights are locked.
	 */
	@Override
	public void setRowHeight(int row, int rowHeight) {
		if (rowHeightLocked) return;
		super.setRowHeight(row, rowHeight);
		if (row >= 0 && row < getRowCount()) {
			getRowHeightModel().setSize(row, rowHeight);
		}
	}

	/*
	 * Style hooks of app.table.StripedTable, which applies cell styles to the renderer it prepares
	 * and puts the replaced values back once the cell is painted.
	 */

	/** Whether the table's selection is shown otherwise than by the selection colours (no selected stripe). */
	private boolean selectionOverridden;

	public boolean isSelectionOverridden() {
		return selectionOverridden;
	}

	public void setSelectionOverridden(boolean selectionOverridden) {
		this.selectionOverridden = selectionOverridden;
		repaint();
	}

	/** Whether the table's default style applies to the cell: every cell of a plain table. */
	public boolean isDefaultStyled(int row, int column) {
		return true;
	}

	/**
	 * The renderer's component of the cell prepared as a selected cell (whatever the cell's
	 * selection), e.g. for an image of the dragged or highlighted cells.
	 */
	Component prepareStyledRenderer(javax.swing.table.TableCellRenderer renderer, int row, int column) {
		return renderer.getTableCellRendererComponent(this, getValueAt(row, column), true,
				hasFocus() && getSelectionModel().getLeadSelectionIndex() == row
						&& getColumnModel().getSelectionModel().getLeadSelectionIndex() == column,
				row, column);
	}

	/**
	 * Puts back what a style changed on the renderer's component after the cell painted
	 * (selected: the component was prepared as a selected cell). A plain table styles nothing.
	 */
	void styleRenderer(javax.swing.table.TableCellRenderer renderer, int row, int column, Component component,
			boolean selected) {
	}

	// ---- added for MetaTable ----

	/**
	 * The text of a cell's value, formatted by the class of its column (MetaTable formats by the
	 * class and meta-data of the cell itself).
	 */
	protected String formatValue(Object value, int row, int column) {
		return app.format.ValueFormatters.format(value, getColumnClass(column));
	}

	// ---- added for app.table.EditingJTable / HeaderBoxTable / DragSelectionHandler ----

	/** Whether cells render enabled even while the table is disabled. */
	private boolean forcedEnabled;

	/** Whether the cell is the table's lead cell while the table holds the focus. */
	public boolean isCellFocused(int row, int column) {
		return !isPaintingForPrint() && isFocusOwner()
				&& getSelectionModel().getLeadSelectionIndex() == row
				&& getColumnModel().getSelectionModel().getLeadSelectionIndex() == column;
	}

	/** Whether any row is selected. */
	public boolean hasSelection() {
		return !getSelectionModel().isSelectionEmpty();
	}

	public boolean isForcedEnabled() {
		return forcedEnabled;
	}

	public void setForcedEnabled(boolean forcedEnabled) {
		this.forcedEnabled = forcedEnabled;
		repaint();
	}

	/** The component itself when it is a text component, else the first one among its descendants, else null. */
	public java.awt.Component findTextComponent(java.awt.Component component) {
		if (component instanceof javax.swing.text.JTextComponent)
			return component;
		if (component instanceof java.awt.Container) {
			for (java.awt.Component child : ((java.awt.Container) component).getComponents()) {
				java.awt.Component found = findTextComponent(child);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	/** Whether a click on the header sorts the rows (the table's own row sorter). */
	public void enableSorting(boolean enabled) {
		setAutoCreateRowSorter(enabled);
		if (!enabled)
			setRowSorter(null);
	}

	/** Whether the columns may be resized by dragging their header borders. */
	public void enableColumnResize(boolean enabled) {
		if (getTableHeader() != null)
			getTableHeader().setResizingAllowed(enabled);
	}

	/** Whether the table shows a header (one is made when it has none). */
	public void enableHeader(boolean enabled) {
		if (enabled && getTableHeader() == null)
			setTableHeader(createDefaultTableHeader());
		else if (!enabled)
			setTableHeader(null);
	}

	/** Whether the Tab key is armed, may not be armed, and the synthetic Tab key event of the table. */
	boolean tabKeyArmed;
	boolean tabKeyDisabled;
	java.awt.event.KeyEvent tabKeyEvent;

	/** Takes the Tab key state over from the given table: disabled and armed as it is; a new event is made by subclasses. */
	void prepareTabKey(Settings source) {
		if (source == null || source == this)
			return;
		tabKeyDisabled = source.tabKeyDisabled;
		tabKeyArmed = source.tabKeyArmed && !tabKeyDisabled;
	}

	/**
	 * The state of a mouse drag over the cells: the cell where it was pressed and whether it was
	 * reset. Once reset, the rest of that drag no longer changes the selection; the next press
	 * starts a new one.
	 */
	public static class DragState implements java.io.Serializable {
		private static final long serialVersionUID = 1L;
		private int row = -1;
		private int column = -1;
		private boolean cancelled;

		public int getRow() {
			return row;
		}

		public int getColumn() {
			return column;
		}

		public boolean isCancelled() {
			return cancelled;
		}

		void start(int row, int column) {
			this.row = row;
			this.column = column;
			this.cancelled = false;
		}

		/** Ends the drag in progress: it no longer selects cells. */
		public void reset() {
			row = -1;
			column = -1;
			cancelled = true;
		}
	}

	private DragState dragState;

	/** The drag state of the table, made on first ask (the table then records its drags). */
	public DragState getDragState() {
		if (dragState == null)
			dragState = new DragState();
		return dragState;
	}

	@Override
	protected void processMouseEvent(java.awt.event.MouseEvent e) {
		if (dragState != null && e.getID() == java.awt.event.MouseEvent.MOUSE_PRESSED)
			dragState.start(rowAtPoint(e.getPoint()), columnAtPoint(e.getPoint()));
		super.processMouseEvent(e);
	}

	@Override
	protected void processMouseMotionEvent(java.awt.event.MouseEvent e) {
		if (dragState != null && dragState.isCancelled() && e.getID() == java.awt.event.MouseEvent.MOUSE_DRAGGED)
			return;
		super.processMouseMotionEvent(e);
	}

	// ---- column tracking (app.table.TableColumnTracker, the column listener) ----

	/**
	 * Brings the table in line with its columns after columns were added, removed or resized: an
	 * edit in a column that is gone is cancelled, and the header is laid out again.
	 */
	public void updateColumns() {
		if (isEditing() && getEditingColumn() >= getColumnCount() && getCellEditor() != null) {
			getCellEditor().cancelCellEditing();
		}
		if (getTableHeader() != null) {
			getTableHeader().resizeAndRepaint();
		}
	}

	/** Declared here so TableColumnTracker, of this package, can call it. */
	@Override
	protected void resizeAndRepaint() {
		super.resizeAndRepaint();
	}

	// ---- row heights of linked tables (SyncRowHeightListener, RowHeightUpdater) ----

	/** While set, the rows keep their heights: setRowHeight(row, height) changes nothing. */
	private boolean rowHeightLocked;

	public boolean isRowHeightLocked() {
		return rowHeightLocked;
	}

	/** Locks or frees the row heights; with notify, listeners of "rowHeightLocked" hear of it. */
	public void setRowHeightLocked(boolean locked, boolean notify) {
		boolean old = rowHeightLocked;
		rowHeightLocked = locked;
		if (notify) {
			firePropertyChange("rowHeightLocked", old, locked);
		}
	}

	/** Whether rows have heights of their own (a per-row height model is in place). */
	public boolean hasVariableRowHeights() {
		return rowHeightModel != null;
	}

	/** Whether the table takes part in keeping the row's height in step: it has that row. */
	public boolean tracksRow(int row) {
		return row >= 0 && row < getRowCount();
	}

	/** Whether the per-row height model must still be given the height the row was set to. */
	public boolean needsRowHeightUpdate(int row, int height) {
		return !rowHeightLocked && tracksRow(row) && getRowHeightModel().getSize(row) != height;
	}

	/** The table keeps the row at the height it shows: the per-row model records it, telling no one. */
	public void keepRowHeight(int row) {
		if (!tracksRow(row)) return;
		SizeModel model = getRowHeightModel();
		boolean notifying = model.isNotifying();
		model.setNotifying(false);
		model.setSize(row, getRowHeight(row));
		model.setNotifying(notifying);
	}

	/** Shows the row at the height its per-row model holds (unless the heights are locked). */
	public void applyRowHeight(int row) {
		if (!tracksRow(row)) return;
		int height = getRowHeightModel().getSize(row);
		if (!rowHeightLocked && height > 0 && getRowHeight(row) != height) {
			super.setRowHeight(row, height);
		}
		revalidate();
		repaint();
	}
}
