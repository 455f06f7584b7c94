package app.table;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import javax.swing.table.DefaultTableModel;

import org.junit.jupiter.api.Test;

/** The header box's one editable row has a cell for each column of the table it is attached to. */
class HeaderBoxRowTest {

    @Test
    void theHeaderRowHoldsATypedValuePerColumnOfTheMainTable() {
        HeaderBoxTable box = new HeaderBoxTable();
        box.table = new Settings(new DefaultTableModel(new Object[][] {{"apple", 1}}, new Object[] {"Fruit", "Count"}));

        SingleRowTableModel row = new SingleRowTableModel(box);
        assertEquals(2, row.getColumnCount());
        assertNull(row.getValueAt(0, 0));
        row.setValueAt("ap", 0, 1);
        assertEquals("ap", row.getValueAt(0, 1));
        assertEquals("Count", row.getColumnName(1));
    }
}
