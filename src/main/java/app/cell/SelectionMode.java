package app.cell;

import javax.swing.ListSelectionModel;

/**
 * How many items the popup list of a combo lets the user pick.
 */
public enum SelectionMode {
    /** One item at a time. */
    SINGLE(ListSelectionModel.SINGLE_SELECTION);

    private final int listMode;

    SelectionMode(int listMode) {
        this.listMode = listMode;
    }

    /** The matching ListSelectionModel mode. */
    public int getListMode() {
        return listMode;
    }
}
