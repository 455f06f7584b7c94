package app.table;

import javax.swing.table.TableModel;

/**
 * A table model whose cells carry a checked state, which can be switched on or off for the whole
 * model.
 */
public interface CheckModel extends TableModel {

    boolean isChecked(int row, int column);

    boolean isCheckEnabled();
}
