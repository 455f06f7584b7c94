/*
 * Assembles a ConvertArgs step by step. The constructor fixes eight required values: name, element
 * kind, org, schema, project, branch id, JSON config and connection. Chained with-methods then set
 * the optional lookups, collectors, paging, filter and ordering, and build passes all sixteen
 * values to ConvertArgs in one call.
 */
package app.big;

import java.sql.Connection;

import org.json.JSONObject;

import db.metadata.ColumnInfoProvider;
import db.metadata.RecordLookup;
import db.metadata.TableInfoProvider;

public class ConvertArgsBuilder {

    private final String name;
    private final ElementKind kind;
    private final int orgId;
    private final String schemaName;
    private final String projectId;
    private final String branchId;
    private final JSONObject config;
    private final Connection connection;
    /**
     * These optional fields are filled only through the matching with-methods. Any field that is
     * never set reaches ConvertArgs as null.
     */
    private RecordLookup queryOptions;
    private TableInfoProvider rowFilter;
    private ColumnInfoProvider orderSpec;
    private RelationshipCollector tableFilter;
    private ModelCollector sortSpec;
    private Integer pageSize = null;
    private String where;
    private String orderBy;

    public ConvertArgsBuilder(String name, ElementKind kind, int orgId, String schemaName, String projectId, String branchId, JSONObject config, Connection connection) {
        this.name = name;
        this.kind = kind;
        this.orgId = orgId;
        this.schemaName = schemaName;
        this.projectId = projectId;
        this.branchId = branchId;
        this.config = config;
        this.connection = connection;
    }

    /**
     * Each with-method overwrites the earlier value and returns this builder, so calls can be
     * chained in any order before build.
     */
    public ConvertArgsBuilder withWhere(String where) {
        this.where = where;
        return this;
    }

    public ConvertArgsBuilder withOrderBy(String orderBy) {
        this.orderBy = orderBy;
        return this;
    }

    public ConvertArgsBuilder withQueryOptions(RecordLookup queryOptions) {
        this.queryOptions = queryOptions;
        return this;
    }

    public ConvertArgsBuilder withRowFilter(TableInfoProvider rowFilter) {
        this.rowFilter = rowFilter;
        return this;
    }

    public ConvertArgsBuilder withOrderSpec(ColumnInfoProvider orderSpec) {
        this.orderSpec = orderSpec;
        return this;
    }

    public ConvertArgsBuilder withTableFilter(RelationshipCollector tableFilter) {
        this.tableFilter = tableFilter;
        return this;
    }

    public ConvertArgsBuilder withSortSpec(ModelCollector sortSpec) {
        this.sortSpec = sortSpec;
        return this;
    }

    public ConvertArgsBuilder withPageSize(Integer pageSize) {
        this.pageSize = pageSize;
        return this;
    }
    /**
     * Makes a new ConvertArgs from the current fields on every call. The argument order must match
     * the ConvertArgs constructor, and pageSize is passed as a possibly null Integer.
     */
    public ConvertArgs build() {
        return new ConvertArgs(
                name, kind, orgId, schemaName, projectId, branchId, config, connection, queryOptions, rowFilter, orderSpec, tableFilter, sortSpec, pageSize, where, orderBy
        );
    }
}
