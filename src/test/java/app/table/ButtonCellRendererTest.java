/*
 * Checks the component that ButtonCellRenderer returns for a selected cell: a CaptionLabel with
 * the value as text, a blue foreground, the table's selection background, no painted border and an
 * underlined font.
 */
package app.table;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.awt.Color;
import java.awt.font.TextAttribute;

import javax.swing.JTable;

import layout.store.CaptionLabel;

import org.junit.jupiter.api.Test;

/** A button cell is painted as a borderless link: blue underlined text over the row's background. */
class ButtonCellRendererTest {

    @Test
    void cellShowsAsBorderlessBlueLink() {
        JTable table = new JTable(new Object[][] {{"Open"}}, new Object[] {"Action"});
        // isSelected is true and hasFocus false at row 0, column 0, so the background must come
        // from the selection colour.
        CaptionLabel label = (CaptionLabel) new ButtonCellRenderer().getTableCellRendererComponent(table, "Open", true,
                false, 0, 0);
        assertEquals("Open", label.getText());
        assertEquals(Color.BLUE, label.getForeground());
        assertEquals(table.getSelectionBackground(), label.getBackground());
        assertFalse(label.isBorderPainted());
        assertEquals(TextAttribute.UNDERLINE_ON, label.getFont().getAttributes().get(TextAttribute.UNDERLINE));
    }
}
