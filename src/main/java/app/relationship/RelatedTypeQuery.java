/*
 * Collects every relationship type that a given model type can take part in, as the union of two
 * sources. First a distinct select on the rule table matches rules naming the model type in their
 * from or to column. Then the shared except-from and except-to caches add the relationship types
 * of wildcard rules that do not exclude it. The query, result set and result set under
 * construction are held in fields while getRelatedTypes runs, so all calls on one instance share
 * that state.
 */
package app.relationship;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import app.db.StatementBinder;
import app.big.SelectQuery;

public class RelatedTypeQuery {
	private final Connection connection;
	private final String schema;
	private final String modelType;
	
	private StatementBinder query;
	private Set<String> relatedTypes;
	private ResultSet resultSet;
	public RelatedTypeQuery(Connection connection, final String schema, final String modelType) {
		this.connection = connection;
		this.schema = schema;
		this.modelType = modelType;
	}
	/**
	 * A new set per call keeps the results of earlier calls out, and the caller gets a read-only
	 * view.
	 */
	public Set<String> getRelatedTypes() throws SQLException {
		this.relatedTypes = new HashSet<>();
		this.runQueries();
		addFromRuleTypes();
		addToRuleTypes();
		return Collections.unmodifiableSet(this.relatedTypes);
	}
	
	private void addFromRuleTypes() throws SQLException {
		// Passes the schema as the cache prefix; only the first caller's connection and schema
		// take effect in the shared cache.
		final ExceptFromCache cache = ExceptFromCache.getInstance(connection, this.schema);
		addAllTypes(cache.getAllowedFromTypes(this.modelType));
	}
	private void addToRuleTypes() throws SQLException {
		final ExceptToCache cache = ExceptToCache.getInstance(connection, this.schema);
		addAllTypes(cache.getAllowedToTypes(this.modelType));
	}
	private boolean addAllTypes(final Set<String> types) {
		return this.relatedTypes.addAll(types);
	}
	
	private void runQueries() throws SQLException {
		try(final StatementBinder query = new StatementBinder(prepareStatement(buildRuleQuery()))) {
			this.query = query;
			
			// The built query has two placeholders, for fromModelType and then toModelType, and
			// both take the same model type.
			this.query.setString(this.modelType);
			this.query.setString(this.modelType);
			
			this.executeQuery();
			
			this.resultSet = this.openResultSet();
			
			this.collectTypes();
		}
	}
	
	/**
	 * Reads the open result set to its end; it runs inside the try block of runQueries, before the
	 * binder is closed.
	 */
	private void collectTypes() throws SQLException {
		while(resultSet.next()) {
			final String relationshipModelType = resultSet.getString("relationshipModelType");
			this.addType(relationshipModelType);
		}
		
	}
	private boolean addType(final String type) {
		return this.relatedTypes.add(type);
	}
	private ResultSet openResultSet() throws SQLException {
		return this.query.getResultSet();
	}
	private String buildRuleQuery() {
		return this.newQueryBuilder("relationship_connection_rule", new String[] { "relationshipModelType" }, new String[] { })
			.where("fromModelType", "=", "AND")
			.where("toModelType", "=", "OR")
		.distinct().toSql();
	}
	private void executeQuery() throws SQLException {
		this.query.execute();
	}
	private PreparedStatement prepareStatement(final String sql) throws SQLException { return this.connection.prepareStatement(sql); }
	private SelectQuery newQueryBuilder(final String tableName, final String[] columns, final String[] tables) { return new SelectQuery(this.schema, tableName, columns, new String[] { }); }
}
