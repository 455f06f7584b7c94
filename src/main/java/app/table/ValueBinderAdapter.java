/*
 * Stores each updated cell's value through setValue, ignoring model, row and column.
 */
package app.table;

import javax.swing.table.TableModel;

public class ValueBinderAdapter extends BaseValueBinder implements ValueBinder {

    @Override
    public void cellUpdated(TableModel model, TableRow row, int col, Object value) {
        setValue(value);
    }
}
