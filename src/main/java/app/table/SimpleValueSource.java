package app.table;

import javax.swing.table.TableModel;

/**
 * Reads the values a filter tests straight from a table model's cells.
 */
public class SimpleValueSource implements IndexedValueSource {

	private final TableModel model;

	public SimpleValueSource(TableModel model) {
		this.model = model;
	}

	@Override
	public Object valueAt(int row, int column) {
		return model.getValueAt(row, column);
	}
}
