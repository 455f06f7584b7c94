/*
 * Reads cells from a ModelWithFilters through IndexedValueSource, and gives the model's row object
 * at an index through getRow.
 */
package app.table;

public class ModelValueAdapter implements IndexedValueSource {

    private ModelWithFilters model;

    public ModelValueAdapter(ModelWithFilters model) {
        this.model = model;
    }

    @Override
    public Object valueAt(int row, int col) {
        return model.getValueAt(row, col);
    }

    public TableRow getRow(int row) {
        return model.rowAt(row);
    }

}
