package app.table;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;

import org.junit.jupiter.api.Test;

/** The check box editor ends an edit on a click, not when the next edit shows its value. */
class CheckBoxCellEditorTest {

    @Test
    void aCancelledEditDoesNotEndTheNextOne() {
        JTable table = new JTable(new Object[][] { { false }, { true } }, new Object[] { "Done" });
        CheckBoxCellEditor editor = new CheckBoxCellEditor();
        List<String> heard = new ArrayList<>();
        editor.addCellEditorListener(new CellEditorListener() {
            public void editingStopped(ChangeEvent e) { heard.add("stopped"); }
            public void editingCanceled(ChangeEvent e) { heard.add("canceled"); }
        });

        editor.getTableCellEditorComponent(table, false, false, 0, 0);
        editor.cancelCellEditing();
        editor.getTableCellEditorComponent(table, true, false, 1, 0);
        assertEquals(List.of("canceled"), heard);
        assertEquals(true, editor.getCellEditorValue());
    }
}
