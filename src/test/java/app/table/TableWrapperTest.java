/*
 * Tests TableWrapper, a cell editor whose ComboPopup lists the rows of a table model. Each row
 * shows up as its first column's value, so the items are the codes and not the names. Rows added
 * to the model appear only after the model is handed to the combo again.
 */
package app.table;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import javax.swing.table.DefaultTableModel;

import org.junit.jupiter.api.Test;

import app.color.ComboPopup;

/** The cell editor that chooses a row of a table: a row's value is its first column's. */
class TableWrapperTest {

    @Test
    void theRowsOfTheTableAreTheChoicesAndAnEditPicksOne() {
        DefaultTableModel rows = new DefaultTableModel(new Object[][] { { "DE", "Germany" }, { "FR", "France" } },
                new Object[] { "code", "name" });
        TableWrapper editor = new TableWrapper(rows, String.class);
        ComboPopup combo = (ComboPopup) editor.getComboBox();

        assertFalse(combo.isEditable());
        assertEquals(2, combo.getItemCount());
        assertEquals("FR", combo.getItemAt(1));

        // Starting an edit with "FR" makes "FR" the editor's value. The table argument is null
        // here, so the editor has to work without one.
        editor.getTableCellEditorComponent(null, "FR", false, 0, 0);
        assertEquals("FR", editor.getCellEditorValue());

        rows.addRow(new Object[] { "IT", "Italy" });
        // The model is handed over again before the new row is expected as the third item, at
        // index 2.
        combo.setTableModel(rows);
        assertEquals("IT", combo.getItemAt(2));
    }
}
