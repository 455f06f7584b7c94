package app.table;

/**
 * Converts column indexes between view and model, and gives a start and end per row.
 */
public interface ColumnStyleModel {
	public int convertToModel(int columnIndex);

	public int convertToView(int columnIndex);

	public int getStart(int rowIndex);

	public int getEnd(int rowIndex);

	/*
	 * How the header shows the name of a model column (app.menubar.TableHeaderDecorator wraps it
	 * into a multi-line label when any of these is 1 or more; 0 or less: not set).
	 */

	public int getMaximumLines(int column);

	public int getMinimumLines(int column);

	public int getLineSpacing(int column);

	public int getWrapWidth(int column);
}
