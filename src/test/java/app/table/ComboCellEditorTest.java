/*
 * Tests ComboCellEditor, which builds its combo box through createComboBox and reuses it for every
 * cell it edits. Fetching the editor component adds the editor as action, item and popup listener
 * only once, however often it is fetched. Selecting an item stops editing and removes the editor's
 * action and popup listeners.
 */
package app.table;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.Arrays;

import javax.swing.DefaultComboBoxModel;

import org.junit.jupiter.api.Test;

import app.color.ComboBoxBase;

/** The table cell editor backed by one reused combo box. */
class ComboCellEditorTest {

    /**
     * Supplies a three-item combo so that a selection can be made.
     */
    static class ChoiceEditor extends ComboCellEditor {
        @Override
        public ComboBoxBase createComboBox() {
            ComboBoxBase<Object> combo = new ComboBoxBase<>(0);
            combo.setModel(new DefaultComboBoxModel<Object>(new Object[] { "a", "b", "c" }));
            return combo;
        }
    }

    @Test
    void theEditorListensOnceAndAChoiceEndsTheEdit() {
        ChoiceEditor editor = new ChoiceEditor();
        ComboBoxBase combo = editor.getComboBox();

        assertSame(combo, editor.getTableCellEditorComponent(null, "b", false, 0, 0));
        // A second fetch for the same cell must not add the listeners again.
        editor.getTableCellEditorComponent(null, "b", false, 0, 0);
        assertEquals(1, Arrays.stream(combo.getActionListeners()).filter(l -> l == editor).count());
        assertEquals(1, Arrays.stream(combo.getItemListeners()).filter(l -> l == editor).count());
        assertEquals(1, Arrays.stream(combo.getPopupMenuListeners()).filter(l -> l == editor).count());

        int[] stopped = { 0 };
        editor.addCellEditorListener(new javax.swing.event.CellEditorListener() {
            public void editingStopped(javax.swing.event.ChangeEvent e) { stopped[0]++; }
            public void editingCanceled(javax.swing.event.ChangeEvent e) { }
        });
        // Choosing c fires editingStopped once and leaves c selected.
        combo.setSelectedItem("c");

        assertEquals(1, stopped[0]);
        assertEquals("c", combo.getSelectedItem());
        assertFalse(Arrays.asList(combo.getActionListeners()).contains(editor));
        assertFalse(Arrays.asList(combo.getPopupMenuListeners()).contains(editor));
    }
}
