package app.table;

/**
 * A filter that reads the cell it tests through a value source: TreeFilterTableModel hands it the
 * source, the column (insertAt, read back by getMinIndex) and the row (removeAt, read back by
 * getMaxIndex) before each test.
 */
public interface IndexedTableModel<T> {

	IndexedValueSource getModel();

	void setModel(IndexedValueSource source);

	int getMinIndex();

	int getMaxIndex();

	void insertAt(int index);

	void removeAt(int index);
}
