/*
 * Caches, per relationship type, the model types excluded as the source of wildcard-from
 * connection rules, and answers which relationship types a given model type may start. One shared
 * instance builds its map once, on the first getAllowedFromTypes call, by joining the rule table
 * with its except-from table; later calls only read the map. The accessor, the query method and
 * the loader are all synchronized, so the lazy load cannot run twice at once on an instance.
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

public class ExceptFromCache {
	/**
	 * Shared instance built by the first getInstance call; the connection and prefix passed on
	 * later calls are not used.
	 */
	private static ExceptFromCache instance = null;
	
	private final Connection connection;
	private final String prefix;
	/**
	 * Relationship type to the model types its wildcard-from rules exclude; a type with no
	 * exclusions maps to an empty set.
	 */
	private final Map<String, Set<String>> exceptions = new HashMap<>();
	
	private boolean loaded = false;
	public ExceptFromCache(final Connection connection, final String prefix) {
		this.connection = connection;
		this.prefix = prefix;
	}
	public static synchronized ExceptFromCache getInstance(final Connection connection, final String prefix) {
		if(instance == null) {
			instance = new ExceptFromCache(connection, prefix);
		}
		
		return instance;
	}
	/**
	 * Returns every loaded relationship type whose exclusion set lacks modelType, in a fresh set
	 * per call. Example: with {Link:{}, Owns:{Person}}, the call for Person yields {Link} and the
	 * call for Team yields {Link, Owns}.
	 */
	public synchronized Set<String> getAllowedFromTypes(final String modelType) throws SQLException {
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
		
		// Rules with a wildcard from type, joined with their excepted model types
		final String sql = "SELECT e.\"modelType\", r.\"relationshipModelType\" FROM " + this.ruleTableName() +  " r LEFT JOIN " + this.exceptTableName() + " e ON e.\"relationshipConnectionRuleId\" = r.\"id\" WHERE r.\"fromModelType\" = '*';";
		try(
			final PreparedStatement statement = this.connection.prepareStatement(sql);
		) {
			statement.execute();
			final ResultSet rs = statement.getResultSet();
			while(rs.next()) {
				final String relationshipType = rs.getString("relationshipModelType");
				final String modelType = rs.getString("modelType");
				
				// The LEFT JOIN yields one row with a null modelType for a rule without
				// exclusions, so creating the key here, before the null check, keeps such rules in
				// the result; several rules of one relationship type merge into one set.
				Set<String> modelTypeSet = this.exceptions.get(relationshipType);
				if(modelTypeSet == null) {
					modelTypeSet = new HashSet<>();
					this.exceptions.put(relationshipType, modelTypeSet);
				}
				if(modelType != null) {
					modelTypeSet.add(modelType);
				}
			}
			
			// Set only after the whole result has been read, so a failed load is run again on the
			// next call.
			this.loaded = true;
		}
	}
	private String resolveTable(final String name) {
		return PgJsonUtils.qualifiedName(this.prefix, name);
	}
	private String exceptTableName() {
		return this.resolveTable("relationship_connection_rule_except_from_model_type");
	}
	private String ruleTableName() {
		return this.resolveTable("relationship_connection_rule");
	}
}
