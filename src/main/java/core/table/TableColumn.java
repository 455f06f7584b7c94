package core.table;

/** Stand-in for a column of a project table in the modelling engine (see {@link Table}): its header. */
public class TableColumn {
	private final String header;

	public TableColumn(String header) {
		this.header = header;
	}

	public String header() { return header; }
}
