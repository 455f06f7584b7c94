package app.table;

import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.swing.JTable;

import org.junit.jupiter.api.Test;

/** The IP address cell editor shows the cell's address in its octet fields and gives back what they hold. */
class IpAddressCellEditorTest {

    @Test
    void editsTheAddressOctetByOctet() {
        IpAddressCellEditor editor = new IpAddressCellEditor();
        JTable table = new JTable(1, 1);
        editor.getTableCellEditorComponent(table, "192.168.0.1", false, 0, 0);
        assertEquals("192.168.0.1", editor.getCellEditorValue());

        editor.getField().getOctetFields()[3].setText("x25y4");
        assertEquals("192.168.0.254", editor.getCellEditorValue());
        editor.getField().getOctetFields()[2].setText("1234");
        assertEquals("192.168.123.254", editor.getCellEditorValue());

        editor.getTableCellEditorComponent(table, null, false, 0, 0);
        assertEquals("", editor.getCellEditorValue());
    }
}
