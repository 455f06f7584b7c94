/*
 * Carries the inputs of one model conversion as public final fields that are set once in the
 * constructor and never changed afterwards. The constructor stores the references it is given as
 * they are, so the JSON object, connection and collectors are shared with the caller, and later
 * changes to them show through.
 */
package app.big;

import java.sql.Connection;

import org.json.JSONObject;

import db.metadata.ColumnInfoProvider;
import db.metadata.RecordLookup;
import db.metadata.TableInfoProvider;

/**
 * The arguments of one ProjectConverter.saveModel call, as collected by ConvertArgsBuilder (in its
 * constructor order). Only the schema, kind, ids, model type, JSON and connection are required; the
 * rest stay null when the builder was not given them.
 */
public class ConvertArgs {
    public final String schemaName;
    public final ElementKind kind;
    /**
     * A primitive int, so it always has a value; unlike the optional fields it can never be null.
     */
    public final int orgId;
    public final String projectId;
    public final String branchId;
    public final String modelType;
    public final JSONObject json;
    public final Connection connection;
    public final RecordLookup recordLookup;
    public final TableInfoProvider tableInfo;
    public final ColumnInfoProvider columnInfo;
    public final RelationshipCollector relationshipCollector;
    public final ModelCollector modelCollector;
    /**
     * Boxed Integer rather than int, so null can stand for a depth that was not given.
     */
    public final Integer depth;
    public final String namespace;
    public final String stereotype;

    /**
     * Parameters are positional and match the field order, so a caller must keep this exact
     * sequence; swapping two String arguments such as projectId and branchId still compiles.
     */
    public ConvertArgs(String schemaName, ElementKind kind, int orgId, String projectId, String branchId, String modelType,
            JSONObject json, Connection connection, RecordLookup recordLookup, TableInfoProvider tableInfo,
            ColumnInfoProvider columnInfo, RelationshipCollector relationshipCollector, ModelCollector modelCollector,
            Integer depth, String namespace, String stereotype) {
        this.schemaName = schemaName;
        this.kind = kind;
        this.orgId = orgId;
        this.projectId = projectId;
        this.branchId = branchId;
        this.modelType = modelType;
        this.json = json;
        this.connection = connection;
        this.recordLookup = recordLookup;
        this.tableInfo = tableInfo;
        this.columnInfo = columnInfo;
        this.relationshipCollector = relationshipCollector;
        this.modelCollector = modelCollector;
        this.depth = depth;
        this.namespace = namespace;
        this.stereotype = stereotype;
    }
}
