package app.table;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import org.junit.jupiter.api.Test;

/** A change made through an EditableTableModel reaches its listeners as an edit that undoes and redoes it. */
class TableChangeEditTest {

    /** Two rows of two cells; undo and redo write back through the UndoableModel members. */
    static class Grid extends EditableTableModel {
        final Object[][] cells = {{"a", "b"}, {"c", "d"}};
        int updates;

        @Override public int getRowCount() { return cells.length; }
        @Override public int getColumnCount() { return 2; }
        @Override public Object getValueAt(int row, int col) { return cells[row][col]; }
        @Override public boolean canUpdateCell(Object value, int row, int col) { cells[row][col] = value; return true; }
        @Override public boolean canUpdateRow(int row, Vector<Object> rowData) { cells[row] = rowData.toArray(); return true; }
        @Override public boolean canDeleteRow(int row) { return false; }
        @Override public void removeRow(int row) { }
        @Override public void replaceRow(int row, Vector<Object> data) { cells[row] = data.toArray(); }
        @Override public void setValueAt(int row, int column, Object value) { cells[row][column] = value; }
        @Override public void setUpdating(boolean updating) { }
        @Override public void fireTableUpdated() { updates++; }
    }

    @Test
    void aCellChangeUndoesAndRedoes() {
        Grid grid = new Grid();
        List<TableChangeEdit> edits = new ArrayList<>();
        grid.addTableModelListener(e -> edits.add((TableChangeEdit) e));

        grid.setValueAt("x", 1, 0);
        assertEquals(1, edits.size());
        TableChangeEdit edit = edits.get(0);
        assertEquals(1, edit.getFirstRow());
        assertEquals(0, edit.getColumn());

        edit.undo();
        assertEquals("c", grid.cells[1][0]);
        assertTrue(edit.canRedo());
        edit.redo();
        assertEquals("x", grid.cells[1][0]);
        assertEquals(2, grid.updates);
    }

    @Test
    void aRowReplacedInOneEditIsPutBackWhole() {
        Grid grid = new Grid();
        List<TableChangeEdit> edits = new ArrayList<>();
        grid.addTableModelListener(e -> edits.add((TableChangeEdit) e));

        grid.beginEdit(false);
        grid.insertRow(0, new Vector<>(Arrays.asList("p", "q")));
        grid.endEdit();
        assertEquals(Arrays.asList("p", "q"), Arrays.asList(grid.cells[0]));

        edits.get(0).undo();
        assertEquals(Arrays.asList("a", "b"), Arrays.asList(grid.cells[0]));

        grid.beginEdit(false);
        grid.updateRow(1, new Vector<>(Arrays.asList("r", "s")));
        grid.endEdit();
        edits.get(1).undo();
        assertEquals(Arrays.asList("c", "d"), Arrays.asList(grid.cells[1]));
    }
}
