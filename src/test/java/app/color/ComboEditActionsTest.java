/*
 * Checks the cancel and apply actions of a combo that edits a table cell. The combo carries a
 * recording cell editor under the client property "AbstractComboBox.isTableCellEditor", and each
 * action is fired directly with an ActionEvent. The recorder's call list shows whether the action
 * stopped or cancelled the cell edit.
 */
package app.color;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractCellEditor;
import javax.swing.DefaultComboBoxModel;

import org.junit.jupiter.api.Test;

/** Escape and Enter in a combo that edits a table cell. */
class ComboEditActionsTest {

    /**
     * Records each stop or cancel call in order. stopCellEditing always reports success and the
     * editor value is null, so the tests check only the call list.
     */
    static class RecordingCellEditor extends AbstractCellEditor {
        final List<String> calls = new ArrayList<>();

        @Override
        public Object getCellEditorValue() {
            return null;
        }

        @Override
        public boolean stopCellEditing() {
            calls.add("stop");
            return true;
        }

        @Override
        public void cancelCellEditing() {
            calls.add("cancel");
        }
    }

    private static ComboBoxBase<Object> combo(RecordingCellEditor cell) {
        ComboBoxBase<Object> combo = new ComboBoxBase<>(0);
        combo.setModel(new DefaultComboBoxModel<Object>(new Object[] { "a", "b" }));
        combo.setEditable(true);
        // "b" is selected before the editor is registered, which gives the cancel test a value to
        // revert to.
        combo.setSelectedItem("b");
        combo.putClientProperty("AbstractComboBox.isTableCellEditor", cell);
        return combo;
    }

    @Test
    void cancelDropsTheCellEditAndRevertsTheTypedText() {
        RecordingCellEditor cell = new RecordingCellEditor();
        ComboBoxBase<Object> combo = combo(cell);
        // Only the editor text changes here; the selection stays "b", and cancelling must put "b"
        // back into the editor.
        combo.getEditor().setItem("typed");

        new CancelEditAction(combo).actionPerformed(new ActionEvent(combo, 0, "cancel"));

        assertEquals(List.of("cancel"), cell.calls);
        assertEquals("b", combo.getEditor().getItem());
        assertEquals("b", combo.getSelectedItem());
    }

    @Test
    void applyStopsAPlainCellEditor() {
        RecordingCellEditor cell = new RecordingCellEditor();
        ComboBoxBase<Object> combo = combo(cell);

        new ApplyEditAction(combo).actionPerformed(new ActionEvent(combo, 0, "apply"));

        // Apply makes exactly one stop call and no cancel call.
        assertEquals(List.of("stop"), cell.calls);
    }
}
