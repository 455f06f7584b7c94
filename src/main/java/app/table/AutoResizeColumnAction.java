/*
 * Auto-sizes the single column the header popup was opened on. considerHeader and
 * considerVisibleRowsOnly come from the table's client properties, with the chooser used only
 * where a property is absent. ColumnUtils2.autoResizeColumn is then called with the popup's column
 * index plus a second index taken from the chooser's selected-columns array.
 */
package app.table;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JTable;
import javax.swing.table.JTableHeader;

/**
 * Automatically resizes the column at the given index.
 */
class AutoResizeColumnAction extends AbstractAction {

    private static final long serialVersionUID = -8365626902184562238L;

    /**
     * Column the popup was opened on; a negative value means no column, and the action then does
     * nothing when the flag is set.
     */
    final int columnIndex;

    final JTableHeader header;

    final TableColumnChooser chooser;

    /**
     * Creates a new auto-resize column action.
     * 
     * @param chooser parent class
     * @param col column index where the popup was activated 
     * @param header header that was used for this popup
     */
    AutoResizeColumnAction(TableColumnChooser chooser, int col, JTableHeader header) {
        super();
        this.chooser = chooser;
        this.columnIndex = col;
        this.header = header;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        boolean bool = Settings.ON_CLASSIC_SEL == 0;
        boolean considerHeader;
        if (bool) {
            if (columnIndex < 0) {
                return;
            }
        }
        final JTable table = header.getTable();
        Object prop = table.getClientProperty("AutoResize.considerHeader");
        if (prop != null) {
            // Only Boolean.TRUE counts as true; any other non-null property value gives false, not
            // the chooser's setting.
            considerHeader = Boolean.TRUE.equals(prop);
            if (!bool) {
                considerHeader = chooser.getConsiderHeader();
            }
        } else {
            considerHeader = chooser.getConsiderHeader();
        }
        prop = table.getClientProperty("AutoResize.considerVisibleRowsOnly");
        boolean considerVisibleRowsOnly;
        if (prop != null) {
            considerVisibleRowsOnly = Boolean.TRUE.equals(prop);
            if (!bool) {
                considerVisibleRowsOnly = chooser.getConsiderVisibleRowsOnly();
            }
        } else {
            considerVisibleRowsOnly = chooser.getConsiderVisibleRowsOnly();
        }
        // The extra index is derived here. With the flag true, a null array gives -1; otherwise it
        // is the entry at columnIndex, or -1 if the array is too short. For example, with {4, 7},
        // columnIndex 1 gives 7 and columnIndex 2 gives -1. With the flag false it is the array's
        // length.
        int[] columns = chooser.getSelectedColumns();
        int col;
        if (bool && columns == null) {
            col = -1;
        } else {
            col = columns.length;
            if (bool) {
                col = col > columnIndex ? columns[columnIndex] : -1;
            }
        }
        ColumnUtils2.autoResizeColumn(table, this.columnIndex, considerHeader, considerVisibleRowsOnly, col);
    }

}
