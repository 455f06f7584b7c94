/*
 * Opens a result cursor for SQL in a schema, using a connection key and fetch size.
 */
package app.big;

public interface CursorFactory {
    ResultCursor open(String schemaName, ConnectionKey context, int fetchSize, String sql, String callee);
}
