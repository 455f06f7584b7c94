package app.table;

/**
 * Converts column indexes between view and model, and gives a start and end per row.
 */
public interface ColumnStyleModel {
	public int convertToModel(int columnIndex);

	public int convertToView(int columnIndex);

	public int getStart(int rowIndex);

	public int getEnd(int rowIndex);
}
