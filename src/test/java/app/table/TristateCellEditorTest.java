package app.table;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JTable;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;

import org.junit.jupiter.api.Test;

import layout.store.TristateCheckBox;

/** A three-state cell edited with the check box editor: its states, and a click ending the edit. */
class TristateCellEditorTest {

    @Test
    void keepsThreeStatesAndEndsTheEditOnClick() {
        TristateCellEditor editor = new TristateCellEditor();
        AtomicInteger stopped = new AtomicInteger();
        editor.addCellEditorListener(new CellEditorListener() {
            @Override
            public void editingStopped(ChangeEvent e) {
                stopped.incrementAndGet();
            }

            @Override
            public void editingCanceled(ChangeEvent e) {
            }
        });
        TristateCheckBox box = (TristateCheckBox) editor.getTableCellEditorComponent(new JTable(1, 1), 2, false, 0, 0);
        assertEquals(2, editor.getCellEditorValue());
        editor.setValue("on");
        assertEquals(0, editor.getCellEditorValue());
        editor.setValue(7);
        assertEquals(0, editor.getCellEditorValue());

        // Asked again without an edit ending in between: one click still ends the edit once.
        editor.getTableCellEditorComponent(new JTable(1, 1), 0, false, 0, 0);
        box.doClick();
        assertEquals(1, stopped.get());
        editor.setEnabled(false);
        editor.getTableCellEditorComponent(new JTable(1, 1), 1, false, 0, 0);
        box.doClick();
        assertEquals(1, stopped.get());
    }
}
