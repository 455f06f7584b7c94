package core.dbtype;

import java.sql.JDBCType;

/**
 * Stand-in for the modelling engine's table of column types, by java.sql.Types code.
 */
public final class ColumnTypes {
	private ColumnTypes() {
	}

	/** The type of that code; null for a code that names no JDBC type. */
	public static ColumnTypeInfo lookup(int code) {
		try {
			JDBCType.valueOf(code);
			return new ColumnTypeInfo(code);
		} catch (IllegalArgumentException e) {
			return null;
		}
	}
}
