package app.export.model;

import java.sql.Connection;
import java.util.List;

import org.json.JSONObject;

import app.big.ModelCollector;
import app.big.RelationshipCollector;
import db.metadata.ColumnInfoProvider;
import db.metadata.RecordLookup;
import db.metadata.TableInfoProvider;

/**
 * Collects what ModelSqlWriter needs to write the models nested in a model's JSON: the model, the
 * JSON node to walk and its path (keys, and the JSON path text such as "$.Child[0]"), the target
 * database and project, and the lookups and collectors the model rows are built with.
 */
public class WriteRequestBuilder {

	final JSONObject model;
	final JSONObject node;
	final Connection connection;
	final String schema;
	final int orgId;
	final String projectId;
	final String branchId;
	final List<String> path;
	final String where;
	final RecordLookup records;
	final ColumnInfoProvider columns;
	final TableInfoProvider tables;
	final RelationshipCollector relationships;
	final ModelCollector models;
	final String modelType;
	final String stereotype;
	final Integer depth;

	public WriteRequestBuilder(JSONObject model, JSONObject node, Connection connection, String schema, int orgId,
			String projectId, String branchId, List<String> path, String where, RecordLookup records,
			ColumnInfoProvider columns, TableInfoProvider tables, RelationshipCollector relationships,
			ModelCollector models, String modelType, String stereotype, Integer depth) {
		this.model = model;
		this.node = node;
		this.connection = connection;
		this.schema = schema;
		this.orgId = orgId;
		this.projectId = projectId;
		this.branchId = branchId;
		this.path = path;
		this.where = where;
		this.records = records;
		this.columns = columns;
		this.tables = tables;
		this.relationships = relationships;
		this.models = models;
		this.modelType = modelType;
		this.stereotype = stereotype;
		this.depth = depth;
	}

	/** The request; the builder's values are taken as they are. */
	public WriteRequestBuilder build() {
		return this;
	}

	WriteRequestBuilder at(JSONObject next, List<String> nextPath, String nextWhere) {
		return new WriteRequestBuilder(model, next, connection, schema, orgId, projectId, branchId, nextPath, nextWhere,
				records, columns, tables, relationships, models, modelType, stereotype, depth);
	}
}
