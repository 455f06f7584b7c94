package app.diagram.json;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.big.SelectQuery;
import app.db.LruCache;
import app.db.StatementBinder;
import v.AppLog.ErrorLogger;

/**
 * Caches the diagram pane tab properties per diagram type.
 */
public enum DiagramTabPropertyCache
{ 
	/**
	 * Single shared cache, so entries are shared across all callers and connections.
	 */
	INSTANCE;  
	
	private static final int CACHE_SIZE = 500;
	/**
	 * Keyed by table and diagram type.
	 */
	private final LruCache<String, List<PropertyDefinition>> cache;
	
	private DiagramTabPropertyCache()
	{
		cache = new LruCache<>(CACHE_SIZE);
	}
	
	/**
	 * Loads all the tab properties for a particular diagram type
	 *
	 * @param connection  the Connection object
	 * @param table       the table passed to the select query
	 * @param diagramType the diagram type to load properties for
	 * @return an unmodifiable list of the tab properties
	 */
	public List<PropertyDefinition> loadTabProperties
	(
		Connection connection, 
		String     table,
		String diagramType
	) 
	{
		// A cached list is returned without querying.
		String cacheKey = table + '\u0000' + diagramType;
		List<PropertyDefinition> list = getCachedTabs(cacheKey);
		
		if (list != null)
		{
			return list;
		}
		
		list = new ArrayList<>();

		String query = buildTabQuery(table);
		// Create a new statement binder
		try (
			StatementBinder binder = 
			new StatementBinder( 
				connection.prepareStatement(query)
			)
		)
		{ 
			binder.setString(diagramType);
			binder.execute(); 

			try (ResultSet  rs = binder.getResultSet())
			{ 
				while (rs.next())
				{
					String   property = rs.getString("propertyName");
					String   tabName  = rs.getString("tabCaption");
					String   caption  = rs.getString("caption");

					list.add(new PropertyDefinition(property, tabName, caption));
				}
			}  
		}
		catch (SQLException ex2)
		{
			// On SQL error the rows read so far are returned, but they are not cached.
			ErrorLogger.log(ex2);  
			return Collections.unmodifiableList(list);
		}
		
		// Unmodifiable, so the shared cached list cannot be changed by callers.
		list = Collections.unmodifiableList(list);
		putCachedTabs(cacheKey, list);
		return list;
	}
	
	private void putCachedTabs(String diagramType, List<PropertyDefinition> list) 
	{
		cache.put(diagramType, list);
	}
	
	/**
	 * Get a cached list of tab properties
	 * 
	 * @param diagramType the type of diagram
	 * @return when cached, already unmodifiable, or null
	 */
	private List<PropertyDefinition> getCachedTabs(String diagramType) 
	{
		return cache.get(diagramType);
	}
	
	private String buildTabQuery(String table) 
	{
        // Selects the three tab columns, filtered by diagram type, which is bound as a parameter.
        SelectQuery select = new SelectQuery(
        	table,
            "diagram_pane_tab_property",
            new String[] { "propertyName", "tabCaption", "caption" },
            new String[] { "diagramType" }
        );
        return select.toSql();
	}
}
