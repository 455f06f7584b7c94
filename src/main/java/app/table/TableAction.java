package app.table;

import javax.swing.JTable;

/**
 * What a table action works on: the tables that act as one (the tables of a
 * {@link ColumnSortBase}, or those of each pane of a {@link SortColumnRegistry}).
 */
public interface TableAction {

	/** The tables, none null. */
	JTable[] getTables();
}
