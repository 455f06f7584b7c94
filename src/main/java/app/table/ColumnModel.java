package app.table;

/**
 * The columns of a table built over a list: their count, names and value classes.
 */
public interface ColumnModel {

	int getColumnCount();

	String getColumnName(int column);

	Class<?> getColumnClass(int column);
}
