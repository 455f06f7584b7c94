/*
 * Serves, per schema and model type, the property tab definitions read from the
 * model_pane_tab_property table. Recent results are kept in a process-wide LRU cache of up to 500
 * entries. The enum's single constant owns that cache, so every caller shares it. loadTabs checks
 * the cache first and queries the database only on a miss, and hasTabs goes through the same path.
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

public enum PropertyTabCache {

    INSTANCE;

    private static final int CACHE_SIZE = 500;

    /**
     * Values are unmodifiable lists, and the same list is handed out to every caller that hits the
     * same key.
     */
    private final LruCache<String, List<PropertyDefinition>> cache = new LruCache<>(CACHE_SIZE);

    public boolean hasTabs(final Connection connection, final String schemaId,
            final String modelType) {
        return !loadTabs(connection, schemaId, modelType).isEmpty();
    }

    /**
     * The cache key is the schema together with the model type, so each schema is served its own
     * tabs. A failed query is logged and an empty list is returned without being cached.
     */
    public List<PropertyDefinition> loadTabs(final Connection connection,
            final String schemaId, final String modelType) {
        // The NUL separator keeps pairs such as ab with c and a with bc from sharing a key.
        final String cacheKey = schemaId + '\0' + modelType;
        List<PropertyDefinition> retval = getCache(cacheKey);
        if(retval != null) {
            return retval;
        }
        // else load tabs from database
        retval = new ArrayList<>();
        try(StatementBinder psModelSpecPanelTabProperty = new StatementBinder(
                connection.prepareStatement(PropertyTabCache.this
                        .buildTabQuery(schemaId)))) {
            // modelType fills the query's only parameter; the schema is not bound but written into
            // the SQL text by buildTabQuery.
            psModelSpecPanelTabProperty.setString(modelType);
            psModelSpecPanelTabProperty.execute();
            try(ResultSet rs = psModelSpecPanelTabProperty.getResultSet()) {
                while (rs.next()) {
                    String propertyName = rs.getString("propertyName");
                    String tabCaption = rs.getString("tabCaption");
                    String caption = rs.getString("caption");
                    retval.add(new PropertyDefinition(propertyName, tabCaption, caption));
                }
            }
        } catch(SQLException e) {
            ErrorLogger.log(e);
            return Collections.emptyList();
        }
        // A successful query that returns no rows still caches an empty list, so later hasTabs
        // calls for that key answer false without querying again.
        retval = Collections.unmodifiableList(retval);
        putCache(cacheKey, retval);
        return retval;
    }

    /**
     * Despite the parameter name, callers pass the combined schema and model type key.
     */
    private void putCache(String modelType, List<PropertyDefinition> tabs) {
        this.cache.put(modelType, tabs);
    }

    private List<PropertyDefinition> getCache(String modelType) {
        return this.cache.get(modelType);
    }

    /**
     * The argument receives the schema id from loadTabs and names the schema that the SELECT reads
     * from.
     */
    private String buildTabQuery(String projectId) {
        return new SelectQuery(projectId,
                "model_pane_tab_property",
                new String[] {
                        "propertyName",
                        "tabCaption",
                        "caption"
                },
                new String[] { "modelType" }
        ).toSql();
    }

}
