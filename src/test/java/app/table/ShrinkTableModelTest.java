package app.table;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.DefaultListModel;

import org.junit.jupiter.api.Test;

import app.render.CellRenderer;

/** The table model that shows a list of rows under a column model and follows the list. */
class ShrinkTableModelTest {

    @Test
    void rowsComeFromTheListAndOtherElementsReadAsEmpty() {
        DefaultListModel<Object> list = new DefaultListModel<>();
        Line first = new Line("a", 1);
        list.addElement(first);
        list.addElement("not a row");
        ShrinkTableModel model = new ShrinkTableModel(list, new Columns());

        assertEquals(2, model.getColumnCount());
        assertEquals("Count", model.getColumnName(1));
        assertEquals(Integer.class, model.getCellClass(0, 1));
        assertEquals(2, model.getRowCount());
        assertEquals("a", model.getValueAt(0, 0));
        assertNull(model.getValueAt(1, 0));
        assertNull(model.getValueAt(-1, 0));
        assertNull(model.getValueAt(5, 0));

        model.setValueAt(7, 0, 1);
        model.setValueAt(9, 1, 1);
        assertEquals(7, model.getValueAt(0, 1));

        List<Integer> rowsChanged = new ArrayList<>();
        model.addTableModelListener(e -> rowsChanged.add(e.getLastRow()));
        list.addElement(new Line("b", 2));
        assertEquals(Arrays.asList(Integer.MAX_VALUE), rowsChanged);
        assertEquals(3, model.getRowCount());

        ShrinkTableModel empty = new ShrinkTableModel(null, null);
        assertEquals(0, empty.getRowCount());
        assertEquals(0, empty.getColumnCount());
    }

    private static final class Columns implements ColumnModel {
        public int getColumnCount() {
            return 2;
        }

        public String getColumnName(int column) {
            return column == 0 ? "Name" : "Count";
        }

        public Class<?> getColumnClass(int column) {
            return column == 0 ? String.class : Integer.class;
        }
    }

    private static final class Line implements TableRow {
        private final Object[] values;

        Line(Object... values) {
            this.values = values;
        }

        public Object getValueAt(int column) {
            return values[column];
        }

        public void setValueAt2(Object value, int column) {
            values[column] = value;
        }

        public boolean isCellEditable(int column) {
            return true;
        }

        public CellRenderer getRendererAt(int column) {
            return null;
        }

        public EditorContext getEditorAt(int column) {
            return null;
        }

        public Class<?> getCellClassAt(int column) {
            return null;
        }

        public void resetCell(int column) {
        }

        public void refresh() {
        }

        public int getDepth() {
            return 0;
        }

        public ParentNode getParentNode() {
            return null;
        }

        public void setParentNode(ParentNode node) {
        }

        public Adjustable getPreviousSibling() {
            return null;
        }

        public Adjustable getNextSibling() {
            return null;
        }
    }
}
