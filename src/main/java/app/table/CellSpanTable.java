package app.table;

import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.ListSelectionModel;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * A table with merged cells. The spans come from the first {@link Selectable} of its model chain
 * (the model itself or a model it wraps), in model rows and columns; the table gives them in view
 * rows and columns. A cell inside a span has the span's bounds, and rows and columns hit at a
 * point are the span's anchor. Grid lines may take a colour per row and per column.
 */
public class CellSpanTable extends Settings {

	private static final long serialVersionUID = 1L;

	public static final String CELL_SPAN_ON_PROPERTY = "cellSpanOn";

	private boolean cellSpanOn = true;
	private final Map<Integer, Color> rowGridColors = new HashMap<>();
	private final Map<Integer, Color> columnGridColors = new HashMap<>();

	public CellSpanTable() {
		super();
	}

	public CellSpanTable(TableModel model) {
		super(model);
	}

	public CellSpanTable(int rows, int columns) {
		super(rows, columns);
	}

	public CellSpanTable(Object[][] rowData, Object[] columnNames) {
		super(rowData, columnNames);
	}

	public CellSpanTable(Vector<? extends Vector> rowData, Vector<?> columnNames) {
		super(rowData, columnNames);
	}

	public CellSpanTable(TableModel model, TableColumnModel columnModel) {
		super(model, columnModel);
	}

	public CellSpanTable(TableModel model, TableColumnModel columnModel, ListSelectionModel selectionModel) {
		super(model, columnModel, selectionModel);
	}

	/** Whether spans are shown at all (on by default). */
	public boolean isCellSpanOn() {
		return cellSpanOn;
	}

	public void setCellSpanOn(boolean cellSpanOn) {
		boolean old = this.cellSpanOn;
		if (old == cellSpanOn)
			return;
		this.cellSpanOn = cellSpanOn;
		firePropertyChange(CELL_SPAN_ON_PROPERTY, old, cellSpanOn);
		resizeAndRepaint();
	}

	/** The span source of the model chain, null when no model in it holds spans. */
	protected Selectable getSpanSource() {
		TableModel model = getModel();
		while (model != null) {
			if (model instanceof Selectable)
				return (Selectable) model;
			model = model instanceof DelegatingModel ? ((DelegatingModel) model).getSourceModel() : null;
		}
		return null;
	}

	/** Whether spans are on and the model chain has a span source. */
	public boolean isSpanning() {
		return cellSpanOn && getSpanSource() != null;
	}

	/**
	 * The span covering the view cell, in view rows and columns, or null when the cell is not in
	 * a span (or spans are off, or the cell is outside the table).
	 */
	public CellSpan getCellSpanAt(int row, int column) {
		if (row < 0 || column < 0 || row >= getRowCount() || column >= getColumnCount())
			return null;
		Selectable source = isCellSpanOn() ? getSpanSource() : null;
		if (source == null)
			return null;
		CellSpan span = source.getCellAt(convertRowIndexToModel(row), convertColumnIndexToModel(column));
		if (span == null)
			return null;
		int viewRow = span.getRow() < getModel().getRowCount() ? convertRowIndexToView(span.getRow()) : -1;
		int viewColumn = convertColumnIndexToView(span.getColumn());
		if (viewRow < 0 || viewColumn < 0)
			return null;
		return new CellSpan(viewRow, viewColumn, Math.max(span.getRowSpan(), 1), Math.max(span.getColumnSpan(), 1));
	}

	/** The bounds of the single cell, as if no span covered it. */
	public Rectangle getOriginalCellRect(int row, int column, boolean includeSpacing) {
		return super.getCellRect(row, column, includeSpacing);
	}

	/** The bounds of the cell, or of the whole span covering it. */
	@Override
	public Rectangle getCellRect(int row, int column, boolean includeSpacing) {
		CellSpan span = getCellSpanAt(row, column);
		if (span == null)
			return super.getCellRect(row, column, includeSpacing);
		int lastRow = Math.min(span.getRow() + span.getRowSpan(), getRowCount()) - 1;
		int lastColumn = Math.min(span.getColumn() + span.getColumnSpan(), getColumnCount()) - 1;
		Rectangle first = super.getCellRect(span.getRow(), span.getColumn(), includeSpacing);
		return first.union(super.getCellRect(lastRow, lastColumn, includeSpacing));
	}

	/** The row at the point, or the first row of the span there; -1 outside the rows. */
	public int getSpanRowAtPoint(Point point) {
		int row = rowAtPoint(point);
		CellSpan span = getCellSpanAt(row, columnAtPoint(point));
		return span == null ? row : span.getRow();
	}

	/** The column at the point, or the first column of the span there; -1 outside the columns. */
	public int getSpanColumnAtPoint(Point point) {
		int column = columnAtPoint(point);
		CellSpan span = getCellSpanAt(rowAtPoint(point), column);
		return span == null ? column : span.getColumn();
	}

	/** The colour of the grid line below the view row, null for the table's grid colour. */
	public Color getRowGridColor(int row) {
		return rowGridColors.get(row);
	}

	public void setRowGridColor(int row, Color color) {
		if (color == null)
			rowGridColors.remove(row);
		else
			rowGridColors.put(row, color);
		repaint();
	}

	/** The colour of the grid line after the view column, null for the table's grid colour. */
	public Color getColumnGridColor(int column) {
		return columnGridColors.get(column);
	}

	public void setColumnGridColor(int column, Color color) {
		if (color == null)
			columnGridColors.remove(column);
		else
			columnGridColors.put(column, color);
		repaint();
	}
}
