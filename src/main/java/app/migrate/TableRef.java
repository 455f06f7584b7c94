/*
 * Builds schema-qualified table names with each part in double quotes; schema s and table system
 * yield "s"."system".
 */
package app.migrate;

import app.big.ElementKind;

public class TableRef {
	public final String schema;

	public TableRef(final String schema) {
		this.schema = schema;
	}

	public String tableName(final ElementKind table) {
		return tableName(table.tableName);
	}

	public String tableName(final String table) {
		return qualifiedName(schema, table);
	}

	public static String qualifiedName(final String schema, final String table) {
		return "\"" + schema + "\".\"" + table + "\"";
	}
}
