package app.table;

import javax.swing.table.TableModel;

/**
 * A table model holding a style object per cell, which can be switched on or off for the whole
 * model.
 */
public interface CellStyleTableModel extends TableModel {

    CellStyle getCellObject(int row, int column);

    boolean isEnabled();
}
