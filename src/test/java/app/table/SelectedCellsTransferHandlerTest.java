package app.table;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;

import javax.swing.JTable;

import org.junit.jupiter.api.Test;

/** Copying the selected cells of a table in a ColumnSortBase pane, found under "TableScrollPane.Parent". */
class SelectedCellsTransferHandlerTest {

    @Test
    void copiesTheSelectedCellsOfThePaneAsTabbedLines() throws Exception {
        JTable table = new JTable(new Object[][] {{"a", "b", "c"}, {"d", null, "f"}, {"g", "h", "i"}},
                new Object[] {"x", "y", "z"});
        new ColumnSortBase(table);
        table.setCellSelectionEnabled(true);
        table.changeSelection(0, 1, false, false);
        table.changeSelection(1, 2, false, true);

        Transferable copied = new SelectedCellsTransferHandler().createTransferable(table);
        assertEquals("b\tc\n\tf", copied.getTransferData(DataFlavor.stringFlavor));

        // Without a pane there is nothing to copy.
        Transferable none = new SelectedCellsTransferHandler().createTransferable(new JTable(2, 2));
        assertEquals("", none.getTransferData(DataFlavor.stringFlavor));
    }
}
