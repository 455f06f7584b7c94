/*
 * Base for tasks that run against one named database schema with a connection key. Subclasses
 * implement execute and can build schema-qualified names through the two qualify helpers.
 */
package app.big;

import java.sql.Connection;

import app.db.PgJsonUtils;

/**
 * T is the result type that execute returns.
 */
public abstract class SchemaTask<T> {

    protected final ConnectionKey context;

    protected final String schema;

    public SchemaTask(String schema, ConnectionKey context) {
        this.schema = schema;
        this.context = context;
    }

    /**
     * Both overloads pass the schema field and the given kind or name to
     * PgJsonUtils.qualifiedName.
     */
    protected final String qualify(ElementKind opType) {
        return PgJsonUtils.qualifiedName(schema, opType);
    }
    protected final String qualify(String name) {
        return PgJsonUtils.qualifiedName(schema, name);
    }

    public abstract T execute(Connection connection) throws Exception;
}
