/*
 * Returns the model types linked to a diagram type in the given schema's diagram_type_model_type
 * table, and keeps results in one shared bounded cache keyed by schema and diagram type. On a
 * cache miss it runs a prepared select, gathers the modelType column into an unmodifiable list and
 * stores it. A SQL failure is logged and returns an empty list that is never cached, so the next
 * call queries again.
 */
package app.diagram.json;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.db.LruCache;
import app.db.StatementBinder;
import v.AppLog.ErrorLogger;
import app.big.SelectQuery;

public enum ModelTypeLookup
{
	/**
	 * The single enum constant gives every caller the same cache.
	 */
	INSTANCE;

	private static final int CACHE_SIZE = 100;
	private final LruCache<String, List<String>> cache = new LruCache<>(CACHE_SIZE);

	public List<String> queryModelTypes(Connection connection, String schema, String diagramType)
	{
		// The NUL separator keeps pairs such as schema "ab" with type "c" apart from schema "a"
		// with type "bc".
		String cacheKey = schema + '\0' + diagramType;
		List<String> existing = cachedModelTypes(cacheKey);
		if (existing != null) {
			return existing;
		}
		List<String> modelTypes = new ArrayList<>();
		try (StatementBinder stmt = new StatementBinder(connection.prepareStatement(buildModelTypeQuery(schema)))) {
			stmt.setString(diagramType);
			stmt.execute();
			try (ResultSet rs = stmt.getResultSet()) {
				while (rs.next()) {
					modelTypes.add(rs.getString("modelType"));
				}
			}
		} catch (SQLException x) {
			ErrorLogger.report(x);
			return Collections.emptyList();
		}
		// Cached lists are handed to every later caller, so this one is wrapped read-only.
		List<String> result = Collections.unmodifiableList(modelTypes);
		storeModelTypes(cacheKey, result);
		return result;
	}

	/**
	 * Receives the combined schema and diagram-type key, not a bare diagram type.
	 */
	private void storeModelTypes(String diagramType, List<String> modelTypes)
	{
		cache.put(diagramType, modelTypes);
	}

	private List<String> cachedModelTypes(String diagramType)
	{
		return cache.get(diagramType);
	}

	private String buildModelTypeQuery(String schema)
	{
		// The schema only picks the table, and the diagram type is bound afterwards through
		// setString.
		SelectQuery query = new SelectQuery(schema, "diagram_type_model_type", new String[]{"modelType"}, new String[]{"diagramType"});
		return query.toSql();
	}
}
