/*
 * Collects the settings for a QueryContext. The constructor takes every value except the page
 * size, which may be set afterwards; build then copies all fourteen values into a new
 * QueryContext.
 */
package app.big;

import java.sql.Connection;

import core.archive.ArchiveElement;
import db.metadata.ColumnInfoProvider;
import db.metadata.RecordLookup;
import db.metadata.TableInfoProvider;

class ContextBuilder {

    private final String name;

    private final int orgId;

    private final String schemaName;

    private final String projectId;

    private final ArchiveElement branch;

    private final Connection connection;

    private final RecordLookup queryOptions;

    private final TableInfoProvider rowFilter;

    private final ColumnInfoProvider orderSpec;

    private final RelationshipCollector tableFilter;

    private final ModelCollector sortSpec;

    private final String where;

    private final String orderBy;

    /**
     * Stays null unless withPageSize is called. It is passed on to QueryContext as is, so null
     * reaches the context when no page size is set.
     */
    private Integer pageSize = null;

    public ContextBuilder(String name, int orgId, String schemaName, String projectId, ArchiveElement branch, Connection connection, RecordLookup queryOptions, TableInfoProvider rowFilter, ColumnInfoProvider orderSpec, RelationshipCollector tableFilter, ModelCollector sortSpec, String where, String orderBy) {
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
        this.where = where;
        this.orderBy = orderBy;
    }

    /**
     * Returns this builder so the call can be chained before build, for example new
     * ContextBuilder(...).withPageSize(50).build().
     */
    public ContextBuilder withPageSize(Integer pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    /**
     * Each call makes a new QueryContext from the current field values, so a builder can be
     * reused. The argument order here must match the QueryContext constructor, which places
     * pageSize before where and orderBy.
     */
    public QueryContext build() {
        return new QueryContext(
                name, orgId, schemaName, projectId, branch, connection, queryOptions, rowFilter, orderSpec, tableFilter, sortSpec, pageSize, where, orderBy
        );
    }
}
