package core.table;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for a table of a project in the modelling engine (whose project file format this
 * program does not read): its name, columns and rows, as added to it.
 */
public class Table {
	private final String name;
	private final List<TableColumn> columns = new ArrayList<TableColumn>();
	private final List<TableRow> rows = new ArrayList<TableRow>();

	public Table(String name) {
		this.name = name;
	}

	public String getName() { return name; }

	public void addColumn(TableColumn column) { columns.add(column); }
	public void addRow(TableRow row) { rows.add(row); }

	public TableColumn[] columns() { return columns.toArray(new TableColumn[0]); }
	public TableRow[] rows() { return rows.toArray(new TableRow[0]); }
}
