/*
 * Caches, per relationship type, the model types excluded as the target of wildcard-to connection
 * rules, and answers which relationship types a given model type may be the end of. One shared
 * instance reads the rule table joined with the except-to table on the first getAllowedToTypes
 * call and serves every later call from memory. The accessor, the query method and the loader are
 * all synchronized, so the one-time load cannot run twice at once on an instance.
 */
package app.relationship;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import app.db.PgJsonUtils;

public class ExceptToCache {
	/**
	 * Built by the first getInstance call; later calls get it back whatever connection and prefix
	 * they pass.
	 */
	private static ExceptToCache instance = null;
	
	private final Connection connection;
	private final String prefix;
	/**
	 * Keys are the relationship types of rules whose toModelType is '*'; values hold their
	 * excepted target types, possibly none.
	 */
	private final Map<String, Set<String>> exceptions = new HashMap<>();
	
	private boolean loaded = false;
	public ExceptToCache(final Connection connection, final String prefix) {
		this.connection = connection;
		this.prefix = prefix;
	}
	public static synchronized ExceptToCache getInstance(final Connection connection, final String prefix) {
		if(instance == null) {
			instance = new ExceptToCache(connection, prefix);
		}
		return instance;
	}
	/**
	 * Filters the keys by exclusion. Example: with {Link:{}, Owns:{Team}}, a call for Team gives
	 * {Link}, and a call for any other type gives both.
	 */
	public synchronized Set<String> getAllowedToTypes(final String modelType) throws SQLException {
		loadRules();
		
		final Set<String> types = new HashSet<>();
		for(final String type : this.exceptions.keySet()) {
			final Set<String> exceptionTypes = this.exceptions.get(type);
			if(exceptionTypes.contains(modelType)) {
				continue;
			}
			types.add(type);
		}
		return types;
	}
	private synchronized void loadRules() throws SQLException {
		if(loaded) {
			return;
		}
		
		// Rules with a wildcard to type, joined with their excepted model types
		final String sql = "SELECT e.\"modelType\", r.\"relationshipModelType\" FROM " + ruleTableName() +  " r LEFT JOIN " + exceptTableName() + " e ON e.\"relationshipConnectionRuleId\" = r.\"id\" WHERE r.\"toModelType\" = '*';";
		try(
			final PreparedStatement statement = this.connection.prepareStatement(sql);
		) {
			statement.execute();
			final ResultSet rs = statement.getResultSet();
			while(rs.next()) {
				final String relationshipType = rs.getString("relationshipModelType");
				final String modelType = rs.getString("modelType");
				
				// A rule with no exclusions still gets a key, with an empty set, from its
				// null-modelType LEFT JOIN row, so it counts as allowed for every type.
				Set<String> modelTypeSet = this.exceptions.get(relationshipType);
				if(modelTypeSet == null) {
					modelTypeSet = new HashSet<>();
					this.exceptions.put(relationshipType, modelTypeSet);
				}
				if(modelType != null) {
					modelTypeSet.add(modelType);
				}
			}
			// Stays false if reading fails, so the next call runs the query again.
			this.loaded = true;
		}
	}
	private String resolveTable(final String name) {
		return PgJsonUtils.qualifiedName(this.prefix, name);
	}
	private String exceptTableName() {
		return resolveTable("relationship_connection_rule_except_to_model_type");
	}
	private String ruleTableName() {
		return resolveTable("relationship_connection_rule");
	}
}
