/*
 * Binds PreparedStatement parameters by position with an index that counts up. Setter calls must
 * follow the order of the placeholders, and reset starts again at the first position for the next
 * row.
 */
package app.db;

import java.sql.Array;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;

public class StatementBinder implements AutoCloseable {
    private final PreparedStatement stmt;
    /**
     * JDBC parameters start at 1. Each setter uses the current index and then moves it forward by
     * one.
     */
    private int index = 1;

    public StatementBinder(PreparedStatement stmt) {
        this.stmt = stmt;
    }

    public void setInt(int value) throws SQLException {
        stmt.setInt(index++, value);
    }

    public void setString(String value) throws SQLException {
        stmt.setString(index++, value);
    }

    public void setTextArray(String[] value, Connection con) throws SQLException {
        // The connection builds a text SQL array from value, which then takes the next position
        // through setArray.
        var textArray = con.createArrayOf("text", value);
        this.setArray(textArray);
    }

    public void setBoolean(boolean value) throws SQLException {
        stmt.setBoolean(index++, value);
    }

    public void setObject(Object obj) throws SQLException {
        // For example, after reset, setString followed by setObject binds parameters 1 and 2.
        stmt.setObject(index++, obj);
    }

    public void setTimestamp(Timestamp timestamp) throws SQLException {
        stmt.setTimestamp(index++, timestamp);
    }

    public void setArray(Array value) throws SQLException {
        stmt.setArray(index++, value);
    }

    public void setNull(int sqlType) throws SQLException {
        stmt.setNull(index++, sqlType);
    }

    @Override
    public void close() throws SQLException {
        stmt.close();
    }

    public ResultSet getResultSet() throws SQLException {
        return stmt.getResultSet();
    }

    public void reset() {
        // Already bound values stay in place. Only the position goes back, so the next row's
        // setters overwrite parameters from 1 onward.
        this.index = 1;
    }

    public boolean execute() throws SQLException {
        return stmt.execute();
    }

    /**
     * Adds the currently bound values as one batch row. Call reset before binding the next row, or
     * later setters move past the last placeholder.
     */
    public void addBatch() throws SQLException {
        stmt.addBatch();
    }

    public int[] executeBatch() throws SQLException {
        return stmt.executeBatch();
    }

    public ResultSet getGeneratedKeys() throws SQLException {
        return stmt.getGeneratedKeys();
    }
}
