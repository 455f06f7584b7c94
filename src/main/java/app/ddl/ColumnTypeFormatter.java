package app.ddl;

import java.sql.JDBCType;

/**
 * Text of a database column type from its java.sql.Types code, length and scale: "VARCHAR(255)",
 * "DECIMAL(10, 2)", or the bare name when the length is 0. An unknown code is written as the
 * number.
 */
public class ColumnTypeFormatter {

	private final int type;
	private final int length;
	private final int scale;

	/** The position of the column in its table does not enter the type text. */
	public ColumnTypeFormatter(int type, Integer position, int length, int scale) {
		this.type = type;
		this.length = length;
		this.scale = scale;
	}

	public String format() {
		String name;
		try {
			name = JDBCType.valueOf(type).getName();
		} catch (IllegalArgumentException ex) {
			name = String.valueOf(type);
		}
		if (length <= 0) {
			return name;
		}
		return scale > 0 ? name + "(" + length + ", " + scale + ")" : name + "(" + length + ")";
	}
}
