/*
 * Helpers for PostgreSQL access: building quoted schema-qualified table names, wrapping JSON as
 * jsonb PGobjects, and binding those objects through a StatementBinder.
 */
package app.db;

import java.sql.SQLException;

import org.json.JSONArray;
import org.json.JSONObject;
import org.postgresql.util.PGobject;

import app.big.ElementKind;

public final class PgJsonUtils {
    private PgJsonUtils() {
    }

    public static String qualifiedName(String schema, ElementKind elementKind) {
        return qualifiedName(schema, elementKind.tableName);
    }

    // Quotes schema and table as SQL identifiers, doubling any embedded double quotes.
    public static String qualifiedName(String schema, String table) {
        // String.valueOf turns a null part into "null". For example, schema my"s and table t give
        // "my""s"."t".
        return '"' + String.valueOf(schema).replace("\"", "\"\"") + "\".\""
                + String.valueOf(table).replace("\"", "\"\"") + '"';
    }

    public static PGobject toJsonb(JSONObject data) throws SQLException {
        var jsonb = new org.postgresql.util.PGobject();
        jsonb.setType("jsonb");
        // Sanitizes data in place, so the caller's object loses its NUL characters too.
        jsonb.setValue(JsonUtils.toSanitizedString(data));
        return jsonb;
    }

    public static PGobject toJsonb(JSONArray data) throws SQLException {
        var jsonb = new org.postgresql.util.PGobject();
        jsonb.setType("jsonb");
        jsonb.setValue(JsonUtils.toSanitizedString(data));
        return jsonb;
    }

    public static void bindJsonb(StatementBinder stmt, PGobject jsonb) throws SQLException {
        // A null value binds SQL NULL typed as OTHER. Either branch uses up one parameter
        // position, so later bindings stay aligned.
        if (jsonb == null) {
            stmt.setNull(java.sql.Types.OTHER);
            return;
        }
        stmt.setObject(jsonb);
    }
}
