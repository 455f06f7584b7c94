/*
 * Immutable holder of everything one query run needs: org, schema, project, branch element,
 * connection, metadata lookups, collectors, paging and SQL fragments. ContextBuilder fills it in
 * one constructor call.
 */
package app.big;

import java.sql.Connection;

import core.archive.ArchiveElement;
import db.metadata.ColumnInfoProvider;
import db.metadata.RecordLookup;
import db.metadata.TableInfoProvider;

class QueryContext {

    public final String name;

    public final int orgId;

    public final String schemaName;

    public final String projectId;

    /**
     * The branch is kept as an ArchiveElement, while the builders that take branchId carry it as a
     * String.
     */
    public final ArchiveElement branch;

    public final Connection connection;

    public final RecordLookup queryOptions;

    public final TableInfoProvider rowFilter;

    public final ColumnInfoProvider orderSpec;

    public final RelationshipCollector tableFilter;

    public final ModelCollector sortSpec;

    /**
     * A boxed Integer, so null is possible and means no page size was given to the builder.
     */
    public final Integer pageSize;

    public final String where;

    public final String orderBy;

    public QueryContext(String name, int orgId, String schemaName, String projectId, ArchiveElement branch, Connection connection, RecordLookup queryOptions, TableInfoProvider rowFilter, ColumnInfoProvider orderSpec, RelationshipCollector tableFilter, ModelCollector sortSpec, Integer pageSize, String where, String orderBy) {
        this.name = name;
        this.orgId = orgId;
        this.schemaName = schemaName;
        this.projectId = projectId;
        this.branch = branch;
        this.connection = connection;
        this.queryOptions = queryOptions;
        this.rowFilter = rowFilter;
        this.orderSpec = orderSpec;
        this.tableFilter = tableFilter;
        this.sortSpec = sortSpec;
        this.pageSize = pageSize;
        this.where = where;
        this.orderBy = orderBy;
    }
}
