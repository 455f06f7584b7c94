package core.dbtype;

import app.ddl.ColumnTypeFormatter;

/**
 * Stand-in for the modelling engine's column type: a java.sql.Types code, shown by its JDBC name
 * (the same in every SQL dialect here).
 */
public class ColumnTypeInfo {
	private final int code;

	ColumnTypeInfo(int code) {
		this.code = code;
	}

	public String format(String dialect) {
		return new ColumnTypeFormatter(code, null, 0, 0).format();
	}
}
