/*
 * Reads a schema's version in two steps. It first counts matching rows in
 * information_schema.schemata for the context catalog, then reads the version column from that
 * schema's system table.
 */
package app.big;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import app.db.StatementBinder;

public class SchemaVersionQuery extends SchemaTask<String> {

    public SchemaVersionQuery(String schema, ConnectionKey connectionKey) {
        super(schema, connectionKey);
    }

    public String querySchemaVersion(Connection connection) throws Exception {
        final int count;
        // Catalog is bound before schema, matching the two placeholders.
        try (final StatementBinder statement = new StatementBinder(connection.prepareStatement("SELECT count(schema_name) FROM information_schema.schemata WHERE catalog_name = ? AND schema_name = ?"))) {
            statement.setString(context.catalog);
            statement.setString(schema);
            statement.execute();
            try (final ResultSet resultSet = statement.getResultSet()) {
                resultSet.next();
                count = resultSet.getInt(1);
            }
        }
        // null means the schema is missing, which callers can tell apart from the "0" returned
        // below.
        if (count <= 0) {
            return null;
        }
        // Runs only once the schema is known to exist; only the first row's version is read.
        try (final PreparedStatement statement = connection.prepareStatement("SELECT version FROM " + qualify("system"))) {
            statement.execute();
            try (final ResultSet resultSet = statement.getResultSet()) {
                if (resultSet.next()) {
                    return resultSet.getString(1);
                } else {
                    // "0" means the system table exists but holds no row.
                    return "0";
                }
            }
        }
    }

    @Override
    public String execute(Connection connection) throws Exception {
        return querySchemaVersion(connection);
    }
}
