package view;

import java.awt.Point;
import java.awt.Rectangle;
import java.util.IdentityHashMap;
import java.util.Map;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.TableModelListener;

/**
 * A ViewModel over the rows of a table in a scroll pane. While bound, a change of the table's data
 * and the swap of its model (TableModelForwarder, which moves {@code listener} to the new model)
 * move the view too. Row indexes the view keeps are model indexes: indexOfRow and viewIndexOf
 * turn view rows into them and back.
 */
public class TableBinding extends ScrollableView {

    protected final JTable table;

    /** Tells the bound view of a change of the table's data; follows the table to a new model. */
    TableModelListener listener;

    private final Map<ChangeHandler, TableModelForwarder> modelForwarders = new IdentityHashMap<>();

    public TableBinding(JTable table, JScrollPane scrollPane) {
        super(scrollPane);
        this.table = table;
    }

    @Override
    public int getRowCount() {
        return table.getRowCount();
    }

    @Override
    public int getRowHeight(int row) {
        return row >= 0 && row < table.getRowCount() ? table.getRowHeight(row) : table.getRowHeight();
    }

    @Override
    public int getRowAt(int y) {
        return table.rowAtPoint(new Point(0, getScrollOffset() + y));
    }

    @Override
    public int getRowOffset(int row) {
        Rectangle r = table.getCellRect(row, 0, true);
        return r.y - getScrollOffset();
    }

    @Override
    public int getExtraRows() {
        return 0;
    }

    @Override
    public void select(int start, int end, boolean add) {
        scrollToRange(start, end, true);
    }

    /** Scrolls the rows from index0 to index1 into view; with select they become the selection. */
    public void scrollToRange(int index0, int index1, boolean select) {
        if (select) {
            table.getSelectionModel().setSelectionInterval(index0, index1);
        }
        Rectangle r = table.getCellRect(index0, 0, true).union(table.getCellRect(index1, 0, true));
        table.scrollRectToVisible(r);
    }

    /** The model index of a view row. */
    public int indexOfRow(int row) {
        return row < 0 || row >= table.getRowCount() ? -1 : table.convertRowIndexToModel(row);
    }

    /** The view row of a model index, or -1 when the row is not shown. */
    public int viewIndexOf(int index) {
        return index < 0 || index >= table.getModel().getRowCount() ? -1 : table.convertRowIndexToView(index);
    }

    /** Rows moved by one scroll step. */
    public int getScrollStep() {
        return 1;
    }

    @Override
    public void bind(DataBinding binding, ChangeHandler controller) {
        super.bind(binding, controller);
        if (binding != null && listener == null) {
            listener = e -> binding.rowsChanged();
            table.getModel().addTableModelListener(listener);
        }
        if (controller != null && !modelForwarders.containsKey(controller)) {
            TableModelForwarder forwarder = new TableModelForwarder(this, controller);
            modelForwarders.put(controller, forwarder);
            table.addPropertyChangeListener("model", forwarder);
        }
    }

    @Override
    public void unbind(DataBinding binding, ChangeHandler controller) {
        TableModelForwarder forwarder = modelForwarders.remove(controller);
        if (forwarder != null) {
            table.removePropertyChangeListener("model", forwarder);
        }
        if (listener != null) {
            table.getModel().removeTableModelListener(listener);
            listener = null;
        }
        super.unbind(binding, controller);
    }
}
