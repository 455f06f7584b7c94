package app.table;

import app.render.CellRenderer;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

import app.sort.ComparatorFactory;

/**
 * A table model showing the rows of the model it wraps sorted by one or more columns. Each sorted
 * column keeps its sort settings ({@link SortFlags}); the column sorted first decides first, the
 * next ones break its ties, and rows equal in every sorted column keep the wrapped model's order.
 * Changes of the wrapped model sort the rows again.
 */
public class ComparatorModel extends AbstractTableModel implements TableModelListener, ColumnInfo {

    private static final long serialVersionUID = 1L;

    private final TableModel delegate;
    /** The sorted columns (model indices), in the order they were sorted. */
    private final List<Integer> sortColumns = new ArrayList<>();
    private final Map<Integer, SortFlags> flags = new HashMap<>();
    private boolean sortingEnabled = true;
    /** View row to wrapped model row. */
    private int[] rows = new int[0];

    public ComparatorModel(TableModel delegate) {
        this.delegate = delegate;
        delegate.addTableModelListener(this);
        resort();
    }

    /**
     * The column state (sort) model of the model chain: the model itself or one it wraps (through
     * comparator models and other delegating models); null when there is none.
     */
    public static ColumnStateModel findSortModel(TableModel model) {
        while (model != null && !(model instanceof ColumnStateModel)) {
            if (model instanceof ComparatorModel) {
                model = ((ComparatorModel) model).getDelegate();
            } else if (model instanceof DelegatingModel) {
                model = ((DelegatingModel) model).getSourceModel();
            } else {
                model = null;
            }
        }
        return (ColumnStateModel) model;
    }

    public TableModel getDelegate() {
        return delegate;
    }

    public void setSortingEnabled(boolean enabled) {
        this.sortingEnabled = enabled;
        resort();
        fireTableDataChanged();
    }

    private SortFlags flagsOf(int column) {
        return flags.computeIfAbsent(column, c -> new SortFlags(this));
    }

    /**
     * Sets the sort of a column: {@code enabled} false takes the column out of the sort, otherwise
     * it is sorted ascending or descending (a column newly sorted is added last).
     */
    public void sort(int column, boolean enabled, boolean ascending) {
        SortFlags f = flagsOf(column);
        f.enabled = enabled;
        f.ascending = ascending;
        sortColumns.remove(Integer.valueOf(column));
        if (enabled) {
            sortColumns.add(column);
        }
        resort();
        fireTableDataChanged();
    }

    public void sortDescending(int column) {
        sort(column, true, false);
    }

    public void removeSort(int column) {
        sort(column, false, flagsOf(column).ascending);
    }

    public boolean isAscending(int column) {
        SortFlags f = flags.get(column);
        return f != null && f.enabled && f.ascending;
    }

    public boolean isDescending(int column) {
        SortFlags f = flags.get(column);
        return f != null && f.enabled && !f.ascending;
    }

    /** The comparator the rows are sorted with in a column. */
    public Comparator<Object> getComparator(int column) {
        return ComparatorFactory.forClass(delegate.getColumnClass(column));
    }

    public Comparator<Object> getComparatorHint(int column) {
        return getComparator(column);
    }

    private void resort() {
        int n = delegate.getRowCount();
        Integer[] order = new Integer[n];
        for (int i = 0; i < n; i++) {
            order[i] = i;
        }
        if (sortingEnabled && !sortColumns.isEmpty()) {
            java.util.Arrays.sort(order, (a, b) -> {
                for (int column : sortColumns) {
                    int c = getComparator(column).compare(delegate.getValueAt(a, column),
                        delegate.getValueAt(b, column));
                    if (c != 0) {
                        return flags.get(column).ascending ? c : -c;
                    }
                }
                return Integer.compare(a, b);
            });
        }
        rows = new int[n];
        for (int i = 0; i < n; i++) {
            rows[i] = order[i];
        }
    }

    @Override
    public void tableChanged(TableModelEvent e) {
        resort();
        if (e.getFirstRow() == TableModelEvent.HEADER_ROW) {
            fireTableStructureChanged();
        } else {
            fireTableDataChanged();
        }
    }

    @Override
    public int getRowCount() {
        return rows.length;
    }

    @Override
    public int getColumnCount() {
        return delegate.getColumnCount();
    }

    @Override
    public String getColumnName(int column) {
        return delegate.getColumnName(column);
    }

    @Override
    public Class<?> getColumnClass(int column) {
        return delegate.getColumnClass(column);
    }

    @Override
    public Object getValueAt(int row, int column) {
        return delegate.getValueAt(rows[row], column);
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        return delegate.isCellEditable(rows[row], column);
    }

    @Override
    public void setValueAt(Object value, int row, int column) {
        delegate.setValueAt(value, rows[row], column);
    }

    /** The wrapped model's group of the column where it has groups, else 0. */
    @Override
    public int getGroupId(int column) {
        return delegate instanceof ColumnInfo ? ((ColumnInfo) delegate).getGroupId(column) : 0;
    }

    /** The wrapped model's subgroup of the column where it has groups, else 0. */
    @Override
    public int getSubgroupId(int column) {
        return delegate instanceof ColumnInfo ? ((ColumnInfo) delegate).getSubgroupId(column) : 0;
    }

    @Override
    public CellRenderer getCellMeta(int row, int column) {
        return delegate instanceof MetaTableModel ? ((MetaTableModel) delegate).getCellMeta(rows[row], column) : null;
    }

    @Override
    public EditorContext getCellType(int row, int column) {
        return delegate instanceof MetaTableModel ? ((MetaTableModel) delegate).getCellType(rows[row], column) : null;
    }

    @Override
    public Class<?> getCellClass(int row, int column) {
        return delegate instanceof MetaTableModel ? ((MetaTableModel) delegate).getCellClass(rows[row], column)
                : getColumnClass(column);
    }
}
