package app.table;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;

import javax.swing.table.DefaultTableModel;

import org.junit.jupiter.api.Test;

/** Copying the selected cells of a library table as tab-separated text and as an HTML table. */
class TableTransferHandlerTest {

    @Test
    void copiesTheSelectedBlockAsTextAndHtmlInTableModeOnly() throws Exception {
        Settings table = new Settings(new DefaultTableModel(
            new Object[][] { { "a", "b", "c" }, { "d", "e", "f" } }, new Object[] { "x", "y", "z" }));
        table.setCellSelectionEnabled(true);
        table.changeSelection(0, 1, false, false);
        table.changeSelection(1, 2, true, false);
        TableTransferHandler handler = (TableTransferHandler) table.getTransferHandler();

        Transferable copied = handler.exportData(table);
        assertEquals("b\tc\ne\tf", copied.getTransferData(DataFlavor.stringFlavor));
        String html = (String) copied.getTransferData(new DataFlavor("text/html;class=java.lang.String"));
        assertEquals("<html>\n<body>\n<table>\n<tr>\n  <td>b</td>\n  <td>c</td>\n</tr>\n"
            + "<tr>\n  <td>e</td>\n  <td>f</td>\n</tr>\n</table>\n</body>\n</html>", html);

        table.setValueAt("<b>&", 0, 1);
        html = (String) handler.exportData(table).getTransferData(new DataFlavor("text/html;class=java.lang.String"));
        assertTrue(html.contains("  <td>&lt;b&gt;&amp;</td>\n"));

        table.setTableMode(false);
        assertNull(handler.exportData(table));
        table.setTableMode(true);
        table.clearSelection();
        assertNull(handler.exportData(table));
    }
}
