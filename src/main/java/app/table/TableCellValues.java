package app.table;

import java.beans.PropertyChangeListener;

import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Helpers for tables linked into one grid (a main table with header and footer tables sharing
 * its columns): keeping their columns and column widths in step.
 */
public final class TableCellValues {

    /** Set while syncColumns rebuilds columns, whose own column events must not sync again. */
    private static boolean syncing;

    private TableCellValues() {
    }

    /**
     * Commits the edit in progress on the table, if any: true when nothing is being edited or
     * the editor took its value, false when the editor keeps the edit open.
     */
    public static boolean commitEdits(JTable table) {
        if (!table.isEditing() || table.getCellEditor() == null) {
            return true;
        }
        return table.getCellEditor().stopCellEditing();
    }

    /**
     * Gives each column of the second table the width of the column at the same place in the
     * first; columns only one of them has are left alone.
     */
    public static void copyColumnWidths(JTable from, JTable to) {
        if (from == null || to == null) {
            return;
        }
        TableColumnModel source = from.getColumnModel();
        TableColumnModel target = to.getColumnModel();
        int n = Math.min(source.getColumnCount(), target.getColumnCount());
        for (int i = 0; i < n; i++) {
            int width = source.getColumn(i).getWidth();
            TableColumn column = target.getColumn(i);
            if (column.getWidth() != width) {
                column.setPreferredWidth(width);
                column.setWidth(width);
            }
        }
    }

    /** Gives the linked tables (other than the source) the row height of the source. */
    static void syncRowHeights(int rowHeight, JTable[] tables, JTable source) {
        if (tables == null || rowHeight <= 0) {
            return;
        }
        for (JTable table : tables) {
            if (table != null && table != source && table.getRowHeight() != rowHeight) {
                table.setRowHeight(rowHeight);
            }
        }
    }

    /**
     * Gives every table after the first the first table's columns: the same model columns in the
     * same order, with the same widths and header values.
     */
    public static void syncColumns(JTable[] tables) {
        if (syncing || tables == null || tables.length < 2 || tables[0] == null) {
            return;
        }
        syncing = true;
        try {
            copyColumns(tables);
        } finally {
            syncing = false;
        }
    }

    private static void copyColumns(JTable[] tables) {
        TableColumnModel source = tables[0].getColumnModel();
        for (int t = 1; t < tables.length; t++) {
            if (tables[t] == null) {
                continue;
            }
            TableColumnModel target = tables[t].getColumnModel();
            while (target.getColumnCount() > 0) {
                target.removeColumn(target.getColumn(0));
            }
            for (int i = 0; i < source.getColumnCount(); i++) {
                TableColumn c = source.getColumn(i);
                TableColumn copy = new TableColumn(c.getModelIndex(), c.getWidth());
                copy.setIdentifier(c.getIdentifier());
                copy.setHeaderValue(c.getHeaderValue());
                target.addColumn(copy);
            }
        }
    }

    /**
     * The editor of the cell under the point when it handles clicks or rollovers itself (a
     * {@link CellClickHandler} or {@link RolloverCellEditor}), else null: a press on such a cell
     * belongs to the cell, not to the table's selection.
     */
    public static Object findCell(JTable table, java.awt.Point point, int column) {
        int row = table.rowAtPoint(point);
        if (row < 0 || column < 0) {
            return null;
        }
        TableCellEditor editor = table.getCellEditor(row, column);
        return editor instanceof CellClickHandler || editor instanceof RolloverCellEditor ? editor : null;
    }

    /**
     * Links the tables of one pane, given row by row (north, middle, south) and column by column
     * (west, centre, east): each row of them as by {@link #linkRow}, each column as by
     * {@link #linkColumn}. Null tables are left out.
     */
    public static void linkPane(JTable[][] grid) {
        linkAll(grid);
        int columns = 0;
        for (JTable[] row : grid) {
            columns = Math.max(columns, row.length);
        }
        for (int c = 0; c < columns; c++) {
            JTable[] column = new JTable[grid.length];
            for (int r = 0; r < grid.length; r++) {
                column[r] = c < grid[r].length ? grid[r][c] : null;
            }
            linkColumn(column);
        }
    }

    /** Links each row of tables as by {@link #linkRow}. */
    public static void linkAll(JTable[][] rows) {
        for (JTable[] row : rows) {
            linkRow(row);
        }
    }

    /**
     * Links tables showing the same rows: they share the first table's row selection and keep
     * one row height. Null tables are left out.
     */
    public static void linkRow(final JTable[] tables) {
        JTable first = null;
        for (JTable table : tables) {
            if (table == null) {
                continue;
            }
            if (first == null) {
                first = table;
                continue;
            }
            if (table.getSelectionModel() != first.getSelectionModel()) {
                table.setSelectionModel(first.getSelectionModel());
            }
            table.setRowHeight(first.getRowHeight());
        }
        PropertyChangeListener heights = e -> syncRowHeights((Integer) e.getNewValue(), tables, (JTable) e.getSource());
        for (JTable table : tables) {
            if (table != null) {
                table.addPropertyChangeListener("rowHeight", heights);
            }
        }
    }

    /**
     * Links tables showing the same columns one above the other: a column width changed in one
     * of them is copied to the others. Null tables are left out.
     */
    public static void linkColumn(final JTable[] tables) {
        for (JTable table : tables) {
            if (table != null) {
                table.getColumnModel().addColumnModelListener(columnWidthLink(table, tables));
            }
        }
    }

    /** The listener on the table's columns that copies a width changed there to the other tables. */
    static TableColumnModelListener columnWidthLink(final JTable table, final JTable[] tables) {
        return new TableColumnModelListener() {
            @Override
            public void columnMarginChanged(ChangeEvent e) {
                for (JTable other : tables) {
                    if (other != table) {
                        copyColumnWidths(table, other);
                    }
                }
            }

            @Override
            public void columnAdded(TableColumnModelEvent e) {
            }

            @Override
            public void columnRemoved(TableColumnModelEvent e) {
            }

            @Override
            public void columnMoved(TableColumnModelEvent e) {
            }

            @Override
            public void columnSelectionChanged(ListSelectionEvent e) {
            }
        };
    }
    /**
     * The column whose border lies within {@link ColumnResizer#HANDLE_MARGIN} pixels of the point
     * (the view column at the point given): the column before that border (left to right: the
     * column itself at its right edge, the previous one at its left edge), null away from a border,
     * before the first column or when the column may not be resized.
     */
    public static TableColumn findColumn(JTable table, java.awt.Point point, int column) {
        if (column < 0 || column >= table.getColumnCount()) {
            return null;
        }
        java.awt.Rectangle cell = table.getCellRect(0, column, true);
        boolean leftToRight = table.getComponentOrientation().isLeftToRight();
        int index;
        if (point.x < cell.x + ColumnResizer.HANDLE_MARGIN) {
            index = leftToRight ? column - 1 : column;
        } else if (point.x >= cell.x + cell.width - ColumnResizer.HANDLE_MARGIN) {
            index = leftToRight ? column : column - 1;
        } else {
            return null;
        }
        if (index < 0) {
            return null;
        }
        TableColumn found = table.getColumnModel().getColumn(index);
        return ColumnUtils2.isResizable(table, found) ? found : null;
    }
    /**
     * Shows again the tables whose model chain holds the sorting model (a filter of it was
     * removed, so its rows changed): rows sorted again, header and rows repainted; the base table
     * as well.
     */
    public static void updateTables(ComparatorModel model, JTable[] tables, BaseTable baseTable) {
        if (tables != null) {
            for (JTable table : tables) {
                if (table != null && table != baseTable && ModelUtil.isWrappedBy(table.getModel(), model)) {
                    ColumnUtils2.refresh(table);
                    table.revalidate();
                }
            }
        }
        if (baseTable != null) {
            ColumnUtils2.refresh(baseTable);
            baseTable.revalidate();
        }
    }

    /**
     * The identifier's text with the marker at its end (once: a text already ending with it is
     * kept), the marker alone for no identifier.
     */
    public static Object appendMarker(Object identifier, String marker) {
        if (identifier == null) {
            return marker;
        }
        String text = identifier.toString();
        return text.endsWith(marker) ? text : text + marker;
    }

    /**
     * The width the view column needs for its content (ColumnWidthTask, whose widths
     * ColumnWidthApplier writes to the columns): the widest of its cells (only of the rows in view
     * with visibleRowsOnly) and, with considerHeader, of its header, not below the column's entry
     * of widths where that is positive. With resizableOnly, a column the user may not resize gives
     * -1, which the applier leaves as it is.
     */
    public static int computeWidth(JTable table, int column, boolean considerHeader, boolean visibleRowsOnly,
            boolean resizableOnly, int[] widths) {
        if (column < 0 || column >= table.getColumnCount()) return -1;
        TableColumn tableColumn = table.getColumnModel().getColumn(column);
        if (resizableOnly && !ColumnUtils2.isResizable(table, tableColumn)) return -1;
        int width = widths != null && column < widths.length ? Math.max(0, widths[column]) : 0;
        javax.swing.table.TableCellRenderer headerRenderer = tableColumn.getHeaderRenderer();
        if (headerRenderer == null && table.getTableHeader() != null) {
            headerRenderer = table.getTableHeader().getDefaultRenderer();
        }
        if (considerHeader && headerRenderer != null) {
            width = Math.max(width, headerRenderer.getTableCellRendererComponent(table, tableColumn.getHeaderValue(),
                    false, false, -1, column).getPreferredSize().width);
        }
        int first = 0;
        int last = table.getRowCount() - 1;
        if (visibleRowsOnly) {
            java.awt.Rectangle view = table.getVisibleRect();
            first = Math.max(0, table.rowAtPoint(view.getLocation()));
            int end = table.rowAtPoint(new java.awt.Point(view.x, view.y + view.height - 1));
            if (end >= 0) last = end;
        }
        for (int row = first; row <= last; row++) {
            java.awt.Component c = table.prepareRenderer(table.getCellRenderer(row, column), row, column);
            width = Math.max(width, c.getPreferredSize().width + table.getIntercellSpacing().width);
        }
        return width;
    }

    // ---- selection and expanded rows kept over a new sort (FitColumnAction) ----

    /**
     * The table's selected cells as text, one "row key TAB model column" line a cell (column -1
     * for a selected row with no selected column); restoreState selects them again once the rows
     * were built anew. A row's key is its source row for a row of the source, its group values for
     * a group row of a tree table.
     */
    public static String saveState(JTable table) {
        StringBuilder state = new StringBuilder();
        int[] columns = table.getSelectedColumns();
        for (int row : table.getSelectedRows()) {
            String key = rowKey(table, row);
            if (columns.length == 0) {
                state.append(key).append("\t-1\n");
            }
            for (int column : columns) {
                state.append(key).append('\t').append(table.convertColumnIndexToModel(column)).append('\n');
            }
        }
        return state.toString();
    }

    /**
     * With rows, the keys of the tree table's expanded rows, one a line (restoreState(table,
     * state, true) expands them again); else the selected cells, as {@link #saveState(JTable)}.
     */
    public static String saveState(JTable table, boolean rows) {
        if (!rows) return saveState(table);
        StringBuilder state = new StringBuilder();
        if (table instanceof TreeTable) {
            for (int row = 0; row < table.getRowCount(); row++) {
                TableRow node = ((TreeTable) table).getRowAt(row);
                if (node instanceof ParentNode && ((ParentNode) node).isExpanded()) {
                    state.append(rowKey(table, row)).append('\n');
                }
            }
        }
        return state.toString();
    }

    /** Selects again the cells a {@link #saveState(JTable)} text names; rows no longer there are left out. */
    public static void restoreState(JTable table, String state) {
        if (state == null) return;
        java.util.Map<String, Integer> rows = new java.util.HashMap<String, Integer>();
        for (int row = 0; row < table.getRowCount(); row++) {
            rows.putIfAbsent(rowKey(table, row), row);
        }
        table.clearSelection();
        for (String line : state.split("\n")) {
            int tab = line.lastIndexOf('\t');
            Integer row = tab < 0 ? null : rows.get(line.substring(0, tab));
            if (row == null) continue;
            table.addRowSelectionInterval(row, row);
            int column = table.convertColumnIndexToView(Integer.parseInt(line.substring(tab + 1)));
            if (column >= 0) table.addColumnSelectionInterval(column, column);
        }
    }

    /**
     * With rows, expands again the rows a {@link #saveState(JTable, boolean)} text names (outer rows
     * first, so the rows inside them show); else selects the cells again.
     */
    public static void restoreState(JTable table, String state, boolean rows) {
        if (!rows) {
            restoreState(table, state);
            return;
        }
        if (state == null || !(table instanceof TreeTable)) return;
        java.util.Set<String> keys = new java.util.HashSet<String>(java.util.Arrays.asList(state.split("\n")));
        TreeTable tree = (TreeTable) table;
        for (int row = 0; row < tree.getRowCount(); row++) {
            TableRow node = tree.getRowAt(row);
            if (node instanceof ParentNode && !((ParentNode) node).isExpanded() && keys.contains(rowKey(table, row))) {
                TreeTable.setNodeExpanded(tree, (ParentNode) node, true);
            }
        }
    }

    /** Shows the table's rows again after they were rebuilt: sorted again, laid out and repainted. */
    public static void refreshTable(JTable table) {
        ColumnUtils2.refresh(table);
        table.revalidate();
    }

    /** The key of a view row that outlives a rebuild of the rows (see {@link #saveState(JTable)}). */
    private static String rowKey(JTable table, int row) {
        TableRow node = table instanceof TreeTable ? ((TreeTable) table).getRowAt(row) : null;
        if (node instanceof RowIndex) {
            return "#" + ((RowIndex) node).getIndex();
        }
        if (node instanceof CellList) {
            StringBuilder key = new StringBuilder("g");
            CellList group = (CellList) node;
            for (int i = 0; i < group.size(); i++) {
                key.append('\u0001').append(group.getEntryColumn(i)).append('=').append(group.getValue(i));
            }
            return key.toString();
        }
        return node != null ? "@" + row : "#" + table.convertRowIndexToModel(row);
    }
}
