/*
 * Builds the list of searchable property names for an explorer UI from two classpath JSON schemas,
 * then writes them as one batch through the given connection. updateSchema drives the whole run.
 * It seeds one field name, reads the tab/field schema and the model schema into several private
 * sets, and works out which tab names are collection tabs. It then merges the names into
 * pendingNames, drops two system fields and binds each name with two flags. The sets are instance
 * state and are never cleared, so a second updateSchema call also works on everything gathered by
 * the first.
 */
package app.explorer;

import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.text.ParseException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

import app.db.Pluralizer;
import app.db.RelationshipResolver;
import app.db.StatementBinder;
import app.db.StreamTextReader;

import app.big.InsertStatement;
import base.types.ModelTypeNames;

public class ExplorerPropertyUpdater {
	
	/**
	 * Schema name passed to every InsertStatement built by newQuery.
	 */
	private final String schemaName;
	private final Connection connection;
	
	public ExplorerPropertyUpdater(
		Connection connection,
		String schemaName
		) {
		
		this.connection=connection;
		this.schemaName=schemaName;
		
	}
	
	private JSONObject loadModelTypeTabs() throws IOException, ParseException {
		
		final String resourceName="explorer_ui_schema/modeltype_tabs_fields.json";
		
		return readJsonResource(resourceName);
		
	}
	
	private JSONObject loadModelSchema() throws IOException, ParseException {
		
		final String resourceName="explorer_ui_schema/model.json";
		
		return readJsonResource(resourceName);
		
	}
	
	/**
	 * Reads the whole resource as text and parses it as one JSON object; try-with-resources closes
	 * the stream even when parsing throws.
	 */
	private JSONObject readJsonResource(String resourceName) throws IOException, ParseException {
		
		try (InputStream in=openResource(resourceName)) {
			
			String jsonString=new StreamTextReader(
				in
				).readAll();
			
			return new JSONObject(jsonString);
			
		}
	}
	
	private InsertStatement newQuery(String collectionName, String[] columnNames) {
		
		return new InsertStatement(
			schemaName, collectionName, columnNames
			);
		
	}
	
	/**
	 * The order matters: collectCollectionNames needs both tabModelNames and collectionCaptions
	 * filled, and collectNames must follow it so collectionModelNames is complete. Seeding "Model
	 * Type" first makes that spelling win the case-insensitive duplicate check against any other
	 * spelling in the tabs schema.
	 */
	public void updateSchema() throws IOException, ParseException, SQLException {
		
		addField("Model Type");
		readModelTypeTabs();
		readModelCollections();
		
		collectCollectionNames();
		collectNames();
		
		writeNames();
		
	}
	
	private void writeNames() throws SQLException {
		
		String query=findSearchablePropertyName();
		
		try(
			StatementBinder binder=new StatementBinder(
				prepare(
					query
					)
				)
			) {

			// Flags per name: a name in modelTypes gets true for both values; a name only in
			// collectionModelNames gets relationship true and model type false; any other field
			// name gets false for both.
			for(String name: pendingNames) {
				
				boolean isModelType=modelTypes.contains(name);
				boolean isRelationship=isModelType||collectionModelNames.contains(name);
				
				binder.reset();
				binder.setString(name);
				binder.setBoolean(isRelationship);
				binder.setBoolean(isModelType);
				binder.addBatch();
				
			}

			// All rows go out in one executeBatch call; with no pending names the batch is empty.
			binder.executeBatch();

		}
		
	}
	
	private PreparedStatement prepare(String query) throws SQLException {
		
		return connection.prepareStatement(query);
		
	}
	
	private String findSearchablePropertyName() {
		
		String collectionName="searchable_property_name";
		String[] columnNames=new String[] {
			"propertyName",
			"collection",
			"relationships"
			};
		
		InsertStatement query=newQuery(collectionName, columnNames);
		
		return query.toSql();
		
	}
	
	/**
	 * Pluralized names of the model types that the resolver reports as relationships, filled by
	 * addModelType.
	 */
	private final Set<String> modelTypes=new HashSet<>();
	private final Set<String> fieldNames=new HashSet<>();
	/**
	 * Lower-cased copies used only by isFieldSeen for case-insensitive deduplication, while
	 * fieldNames keeps the first spelling seen.
	 */
	private final Set<String> lowerCaseFieldNames=new HashSet<>();
	private final Set<String> tabModelNames=new HashSet<>();
	private final Set<String> collectionCaptions=new HashSet<>();
	private final Set<String> collectionModelNames=new HashSet<>();
	
	/**
	 * Union of collection model names, field names and model types, minus the excluded system
	 * fields; writeNames walks it in HashSet order.
	 */
	private final Set<String> pendingNames=new HashSet<>();
	
	private void collectNames() {
		
		pendingNames.addAll(collectionModelNames);
		pendingNames.addAll(fieldNames);
		pendingNames.addAll(modelTypes);
		
		excludeSystemFields();
		
	}
	
	private void excludeSystemFields() {
		
		// Removal is exact and case-sensitive, so a differently cased spelling kept by isFieldSeen
		// is still written.
		excludeName("Create date time");
		excludeName("Last modified");
		
	}
	
	private boolean excludeName(String name) {
		
		return pendingNames.remove(name);
		
	}
	
	/**
	 * Keeps only the tab names that also appear as captions of single-property collection tabs.
	 * For example, a tab named "Owners" in the tabs schema matches a model tab captioned "Owners"
	 * whose one property has collection true.
	 */
	private void collectCollectionNames() {
		
		for(String modelName: tabModelNames) {
			if(collectionCaptions.contains(modelName)) {
				collectionModelNames.add(modelName);
			}
		}
	}
	
	private void readModelCollections() throws IOException, ParseException {
		
		final JSONObject model=loadModelSchema();
		
		Iterator<String> it=model.keys();
		while(it.hasNext()) {
			
			final String modelName=it.next();
			addModelType(modelName);
			
			final JSONObject modelDefinition=model.getJSONObject(modelName);
			
			// getJSONArray, getString and getBoolean throw when a key is missing or holds another
			// type. Every model therefore needs tabs, every tab needs a caption and properties,
			// and a single-property tab needs a collection flag.
			final JSONArray tabs=modelDefinition.getJSONArray("tabs");
			for(int i=0, len=tabs.length(); i<len; i++) {
				
				final JSONObject tab=tabs.getJSONObject(i);
				
				final String caption=tab.getString("caption");
				
				final JSONArray fields=tab.getJSONArray("properties");
				
				// Only a tab with exactly one property can count as a collection tab; tabs with
				// zero or several properties are skipped whatever their flags.
				if(fields.length()==1) {
					final JSONObject field=fields.getJSONObject(0);
					if(field.getBoolean("collection")) {
						addCollectionCaption(caption);
					}
				}
				
			}
			
		}
		
	}
	
	private void addModelType(String modelName) {
		
		// Models that are not relationships add nothing.
		if(!RelationshipResolver.INSTANCE.isRelationship(modelName)) return;
		
		String btModel=ModelTypeNames.getInstance()
		.resolve(modelName);
		
		// The resolved name is pluralized before it is stored, so modelTypes holds the plural form
		// that writeNames matches against pending names.
		String searchModelName=Pluralizer.pluralize(btModel);
		
		modelTypes.add(searchModelName);
		
	}
	
	private boolean addCollectionCaption(String caption) {
		
		return collectionCaptions.add(caption);
		
	}
	
	/**
	 * Collects tab names and field names from the model type tabs schema.
	 */
	private void readModelTypeTabs() throws NoSuchElementException, IOException, ParseException {
		
		final JSONObject model=loadModelTypeTabs();
		
		Iterator<String> it=model.keys();
		while(it.hasNext()) {
			String tabModelType=it.next();
			// The top-level key itself is not stored; only each tab's name and its listed field
			// names are kept.
			final JSONArray tabs=model.getJSONArray(tabModelType);
			for(int i=0, len=tabs.length(); i<len; i++) {
				
				final JSONObject tab=tabs.getJSONObject(i);
				
				addModelTypeName(tab.getString("name"));
				
				final JSONArray fields=tab.getJSONArray("fields");
				for(int f=0, flen=fields.length(); f<flen; f++) {
					String fieldName=fields.getString(f);
					addField(fieldName);
				}
				
			}
			
		}	
		
	}
	
	private void addField(String fieldName) {
		if(isFieldSeen(fieldName)) return;
		addFieldName(fieldName);	
	}
	
	/**
	 * Records the lower-cased name on first sight and returns false so the caller adds it; for
	 * example, "Owner" followed by "OWNER" adds only "Owner".
	 */
	private boolean isFieldSeen(String fieldName) {
		
		String lcFieldName=fieldName.toLowerCase();
		
		if(!lowerCaseFieldNames.contains(lcFieldName)) {
			lowerCaseFieldNames.add(lcFieldName);
			return false;
		}
		return true;
	}
	
	private boolean addFieldName(String fieldName) {
		
		return fieldNames.add(fieldName);
		
	}
	
	private boolean addModelTypeName(String tabModelType) {
		
		return tabModelNames.add(tabModelType);
		
	}
	
	/**
	 * getResourceAsStream returns null when the resource is not on the classpath.
	 */
	private static InputStream openResource(String resourceName) {
		
		return ExplorerPropertyUpdater.class.getClassLoader().getResourceAsStream(
			resourceName
			);
		
	}

}
