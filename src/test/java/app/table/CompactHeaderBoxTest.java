package app.table;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import javax.swing.table.DefaultTableModel;

import org.junit.jupiter.api.Test;

/** The compact header box: its text goes into its own row, which sits in the owner's column. */
class CompactHeaderBoxTest {

    @Test
    void syncTextPutsTheBoxTextIntoItsRowInTheOwnersColumn() {
        List<Object[]> inserted = new ArrayList<>();
        ColumnAwareTable owner = new ColumnAwareTable();
        owner.columnModel = (ColumnAwareTableModel) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {ColumnAwareTableModel.class}, (proxy, method, args) -> {
                    if (method.getName().equals("insertColumn"))
                        inserted.add(args);
                    return null;
                });
        owner.columnKey = 2;
        CompactHeaderBox box = new CompactHeaderBox(owner, new DefaultTableModel(1, 3));

        box.compactField.setText("ab*");
        box.syncText();
        assertEquals(1, inserted.size());
        assertEquals(2, inserted.get(0)[0]);
        CompactHeaderBoxRow row = (CompactHeaderBoxRow) inserted.get(0)[1];
        assertEquals("ab*", row.getPattern());
        assertNotNull(box.iconButton.getIcon());

        // the row is put in once; later texts only change its pattern, and no text shows no icon
        box.compactField.setText("");
        box.syncText();
        assertEquals(1, inserted.size());
        assertNull(row.getPattern());
        assertNull(box.iconButton.getIcon());
    }
}
