/*
 * Exports one diagram's tab properties and its element lists to the property store over a JDBC
 * connection. export first sets diagramPath, which every writer reads. It then writes each tab
 * property defined for the diagram type, picking a handler class by property key or else by
 * diagram type plus key. After that it loads the diagram's elements, groups them by model type and
 * saves one name-sorted list per group. Known types with no elements get an empty list, and an
 * empty relationship list is saved when no relationship group was written. The element fields and
 * hasRelationships carry state between these steps, so the calls must keep export's order.
 */
package app.diagram.json;

import java.lang.reflect.InvocationTargetException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONObject;

import app.db.RelationshipResolver;
import db.metadata.RecordLookup;
import db.metadata.TableInfoProvider;
import v.AppLog.ErrorLogger;
import base.types.ModelTypeNames;

public class DiagramExporter {
	private final Connection connection;
	private final String branchId;
	private final JSONObject properties;
	private final String diagramType;
	private final String name;
	private final String id;
	private final RecordLookup elementRepository;
	private List<PropertyDefinition> shapes;
	private final String rootFolder;
	private final String projectFolder;
	private final int revision;
	private final String orgId;
	private final String projectName;
	private List<ModelEntry> elements;
	/**
	 * Group name to elements. Unknown types are gathered under "Relationships" or "OtherElement"
	 * by groupByType.
	 */
	private Map<String, List<ModelEntry>> elementsByType;
	/**
	 * Model types the lookup returns for this diagram type, refreshed on each writeElements call.
	 */
	private Set<String> knownTypeNames;
	/**
	 * Known types that have at least one element, so writeOtherShapes can skip them.
	 */
	private Set<String> typesInDiagram;
	private final TableInfoProvider dataSource;
	private static final String iterationIdKey = "pmIterationId";
	private static final String phaseIdKey = "pmPhaseId";
	private static final String disciplineIdKey = "pmDisciplineId";
	private static final String versionIdKey = "pmVersionId";
	private static final String priorityIdKey = "pmPriorityId";
	private static final String statusIdKey = "pmStatusId";
	private static final String difficultyIdKey = "pmDifficultyId";
	private static final String authorKey = "pmAuthor";
	private static final String createDateTimeKey = "pmCreateDateTime";
	private static final String lastModifiedKey = "pmLastModified";
	private static final String commentsKey = "_comments";
	private static final String imageKey = "image";
	private static final String parentIdKey = "parentId";
	private static final String displayDiagramTypeKey = "displayDiagramType";
	private static final String referenceContainerIdKey = "referenceContainerId";
	/**
	 * Filled once by the static initializer and only read afterwards. Keys are either plain
	 * property names or composite keys from diagramTypeKey.
	 */
	private static final Map<String, Class<? extends ValueApplier>> handlersByKey = new HashMap<String, Class<? extends ValueApplier>>();
	private static final String shapeListPrefix = "shape_list:";
	private static final String otherElementListKey = "shape_list:Other_Element";
	private static final String relationshipListKey = "shape_list:Relationship";
	private static final String relationshipsKey = "Relationships";
	private static final String otherElementKey = "OtherElement";
	private static final String relationshipsLabel = "Relationships";
	/**
	 * Set by writeGroups when a "Relationships" group is saved, so that writeElements does not
	 * save a second, empty list under the same key.
	 */
	private boolean hasRelationships = false;
	private String diagramPath;

	/**
	 * The diagramType, name and id reads use getString, so construction throws a JSONException if
	 * any of them is missing or is not a string.
	 */
	public DiagramExporter(int revision, String orgId, String projectName, Connection connection, String branchId,
			JSONObject properties, RecordLookup elementRepository,
			String rootFolder, String projectFolder, TableInfoProvider dataSource) {
		this.revision = revision;
		this.orgId = orgId;
		this.projectName = projectName;
		this.connection = connection;
		this.branchId = branchId;
		this.properties = properties;
		this.diagramType = this.getProperty("diagramType");
		this.name = this.getProperty("name");
		this.id = this.getProperty("id");
		this.elementRepository = elementRepository;
		this.rootFolder = rootFolder;
		this.projectFolder = projectFolder;
		this.dataSource = dataSource;
	}

	private String getProperty(String key) throws NoSuchElementException {
		return this.properties.getString(key);
	}

	private List<PropertyDefinition> loadShapes() {
		return DiagramTabPropertyCache.INSTANCE.loadTabProperties(this.connection, this.branchId, this.diagramType);
	}

	/**
	 * For example, ("TextualAnalysis", "textualAnalysisDocument") gives
	 * "diagramTypeAndPropertyName_TextualAnalysis textualAnalysisDocument", the form registered in
	 * the static initializer.
	 */
	private static String diagramTypeKey(String diagramType, String propertyName) {
		return "diagramTypeAndPropertyName_" + diagramType + " " + propertyName;
	}

	private static Class<? extends ValueApplier> handlerFor(String key) {
		return handlersByKey.get(key);
	}

	private boolean hasNoShapes() {
		return this.shapes.isEmpty();
	}

	private PropertyHolder newPropertyEntry(String name, Object value) {
		return new PropertyHolder(name, value);
	}

	private Object optValue(String key) {
		return this.properties.opt(key);
	}

	private String optStringValue(String key, String fallback) {
		return this.properties.optString(key, fallback);
	}

	/**
	 * The path is null and the display name is stored as the category. A SQLException is logged
	 * rather than rethrown, so one failed property does not stop the remaining ones.
	 */
	private void savePropertyList(String name, String comment, ModelAddress content) {
		PropertyStore holder = this.createPropertyWriter(name, null, comment, content);
		try {
			holder.save();
		}
		catch (SQLException e) {
			ErrorLogger.logError(e);
		}
	}

	/**
	 * For example, root "r", project "p", type "Class" and name "Main" give "r/p/Class/Main".
	 */
	private String diagramFolderPath() {
		return this.rootFolder + "/" + this.projectFolder + "/" + this.diagramType + "/" + this.name;
	}

	/**
	 * The diagram id is used both as the owner id and as the diagram id, with owner kind DIAGRAM.
	 * diagramPath is null unless export has already set it.
	 */
	private PropertyStore createPropertyWriter(String propertyName, String path, String category,
			ModelAddress content) {
		ElementKind kind = ElementKind.DIAGRAM;
		return new PropertyStoreBuilder(this.connection, this.branchId, this.revision, this.orgId, this.projectName,
				this.id, kind.toString(), this.diagramType, propertyName,
				this.diagramPath, path,
				this.id, category, content)
		.build();
	}

	private void writeProperties() {
		this.shapes = this.loadShapes();
		// With no tab properties nothing is written here, but export still goes on to write the
		// element lists.
		if (this.hasNoShapes()) {
			return;
		}
		for (PropertyDefinition shape : this.shapes) {
			Object value;
			String key = shape.name;
			Class<? extends ValueApplier> handlerCls = null;
			// opt returns null for an absent key, and that null property is still saved below.
			value = this.optValue(key);
			PropertyHolder entry = this.newPropertyEntry(shape.displayName, value);

			// Generic handlers first, then the ones specific to this diagram type
			handlerCls = DiagramExporter.handlerFor(key);
			if (handlerCls == null) {
				String ky = DiagramExporter.diagramTypeKey(this.diagramType, key);
				handlerCls = DiagramExporter.handlerFor(ky);
			}
			// The handler is built reflectively through its PropertyContext constructor.
			// Reflection failures are logged, and the entry then falls back to the default text
			// below.
			if (handlerCls != null) {
				try {
					PropertyContext comment = this.newContext(entry);
					ValueApplier helper = handlerCls.getDeclaredConstructor(new Class[] { PropertyContext.class })
							.newInstance(new Object[] { comment });
					helper.apply();
				}
				catch (InstantiationException | IllegalAccessException | NoSuchMethodException
						| InvocationTargetException e) {
					ErrorLogger.logError(e);
				}
			}
			// Only a handler that marked the entry dirty keeps its own result. Otherwise the raw
			// value's toString becomes the text.
			if (!entry.isDirty()) {
				entry.markDirty();
				if (value != null) {
					entry.setText(value.toString());
					// When documentation_plain is missing or only whitespace, the text is reset to
					// the empty string after the append.
					if ("documentation".equals(key)) {
						String alternative = this.optStringValue("documentation_plain", "");
						entry.appendText(alternative);
						if (alternative.trim().length() == 0) {
							entry.setText("");
						}
					}
				}
			}

			// The entry name is the shape's display name unless a handler replaced it through
			// setText.
			this.savePropertyList(key, entry.getName(), entry.getLookup());
		}
	}

	private PropertyContext newContext(PropertyHolder entry) {
		return new PropertyContext(entry, this.properties,
				this.elementRepository, this.id);
	}

	/**
	 * diagramPath must be set before either write step, because createPropertyWriter passes it to
	 * every store.
	 */
	public void export() throws SQLException {
		this.diagramPath = this.diagramFolderPath();
		this.writeProperties();
		this.writeElements();
	}

	private void writeElements() throws SQLException {
		ModelTypeLookup service = ModelTypeLookup.INSTANCE;
		// This must run before loadAndGroupElements, because groupByType consults knownTypeNames
		// and fills typesInDiagram.
		List types = service.queryModelTypes(this.connection, this.branchId, this.diagramType);
		this.knownTypeNames = new HashSet<String>(types);
		this.typesInDiagram = new HashSet<String>();

		this.loadAndGroupElements();

		this.writeOtherShapes();

		// This also covers the case where the diagram has no elements, since writeGroups then
		// never runs.
		if (this.hasRelationships == false) {
			this.writeRelationships();
		}
	}

	private void writeRelationships() {
		JSONArray list = new JSONArray();

		String shapeListKey = relationshipListKey;

		String shapeDisplayName = "Relationships";
		this.writeGroup(list, shapeListKey, shapeDisplayName);

	}

	private static String toShapeName(String typeName) {
		ModelTypeNames names = ModelTypeNames.getInstance();
		String decoratorId = names.getDisplayName(typeName);
		// For example, a display name "Use Case" becomes "Use_Case", and shapeListName then turns
		// it into "shape_list:Use_Case".
		return decoratorId.replaceAll(" ", "_");
	}

	// Known types without elements on this diagram get an empty list
	private void writeOtherShapes() {
		for (String typeName : this.knownTypeNames) {
			if (this.typesInDiagram.contains(typeName)) {
				continue;
			}
			String name = DiagramExporter.toShapeName(typeName);
			String propertyName = DiagramExporter.shapeListName(name);

			String shapeDisplayName = DiagramExporter.displayNameOf(typeName);

			JSONArray list = new JSONArray();

			this.writeGroup(list, propertyName, shapeDisplayName);
		}
	}

	private void loadAndGroupElements() throws SQLException {
		ModelLoader loader = this.newElementLoader();
		this.elements = loader.load();
		// With no elements, grouping and group writing are skipped, so elementsByType stays unset.
		if (this.hasNoElements()) {
			return;
		}
		this.groupByType();
		this.writeGroups();
	}

	private void writeGroups() {
		for (Map.Entry<String, List<ModelEntry>> entry : this.elementsByType.entrySet()) {
			String typeName = entry.getKey();

			// Known types that the resolver treats as relationships get no list here. Unknown
			// relationship types were already renamed to "Relationships" by groupByType.
			if (RelationshipResolver.INSTANCE.isRelationship(typeName)) {
				continue;
			}

			List<ModelEntry> group = entry.getValue();

			// Sorts by name ignoring case, with null names first. For example, "beta", null and
			// "Alpha" are ordered null, "Alpha", "beta".
			List<ModelEntry> sortedGroup = group.stream()
					.sorted(Comparator.comparing(r -> r.name, Comparator.nullsFirst(String.CASE_INSENSITIVE_ORDER)))
					.collect(Collectors.toList());

			String propertyKey;
			String shapeDisplayName;
			if (otherElementKey.equals(typeName)) {
				propertyKey = otherElementListKey;
				shapeDisplayName = "Other elements";
			}
			else if (relationshipsKey.equals(typeName)) {
				propertyKey = relationshipListKey;
				shapeDisplayName = "Relationships";
				this.hasRelationships = true;
			}
			else {
				String propertyName = DiagramExporter.toShapeName(typeName);
				propertyKey = DiagramExporter.shapeListName(propertyName);
				shapeDisplayName = DiagramExporter.displayNameOf(typeName);
			}
			JSONArray list = new JSONArray();
			for (ModelEntry element : sortedGroup) {
				JSONObject item = new JSONObject();
				item.put("id", element.id);
				item.put("modelType", element.modelType);
				item.put("name", element.name);
				String displayName = element.getDisplayName();
				// displayName is added only when present, so items may lack that key.
				if (displayName != null) {
					item.put("displayName", displayName);
				}
				list.put(item);
			}
			this.writeGroup(list, propertyKey, shapeDisplayName);
		}
	}

	/**
	 * "name" and "displayName" are recorded as the searchable fields, and PropertyStore keeps them
	 * only for a non-empty list.
	 */
	private void writeGroup(JSONArray list, String propertyKey, String shapeDisplayName) {
		ModelAddress content = new ModelAddress(list,
				new String[] { "name", "displayName" });
		this.savePropertyList(propertyKey, shapeDisplayName, content);
	}

	private static String displayNameOf(String typeName) {
		return ModelTypeNames.getInstance().getDisplayName(typeName);
	}

	private static String shapeListName(String name) {
		StringBuilder sb = new StringBuilder();
		sb.append(shapeListPrefix);
		sb.append(name);

		return sb.toString();
	}

	// Types not known for this diagram are collected under the relationship or other-element group
	private void groupByType() {
		// The map is assigned to the field and the local at once, replacing any grouping from an
		// earlier call.
		Map<String, List<ModelEntry>> map = this.elementsByType = new HashMap<String, List<ModelEntry>>();
		for (ModelEntry element : this.elements) {
			String typeName = element.modelType;
			if (!this.knownTypeNames.contains(typeName)) {
				if (RelationshipResolver.INSTANCE.isRelationship(typeName)) {
					typeName = relationshipsKey;
				}
				else {
					typeName = otherElementKey;
				}
			}
			else {
				// Only known types are recorded here, so writeOtherShapes writes empty lists just
				// for known types that had no elements.
				this.typesInDiagram.add(typeName);
			}
			List<ModelEntry> group = map.get(typeName);
			if (group == null) {
				group = new ArrayList<ModelEntry>();
				map.put(typeName, group);
			}
			group.add(element);
		}
	}

	private boolean hasNoElements() {
		return this.elements.isEmpty();
	}

	private ModelLoader newElementLoader() {
		return new ModelLoader(this.revision, this.orgId, this.projectName,
				this.connection, this.branchId,
				this.properties, this.dataSource, this.elementRepository);
	}

	static {
		handlersByKey.put("displayDiagramType", DiagramTypeProperty.class);
		handlersByKey.put("parentId", ElementNameProperty.class);
		handlersByKey.put("referenceContainerId", ReferencesProperty.class);
		handlersByKey.put("_comments", CommentsHandler.class);

		handlersByKey.put("pmDifficultyId", ElementNameOnlyProperty.class);
		handlersByKey.put("pmDisciplineId", ElementNameOnlyProperty.class);
		handlersByKey.put("pmIterationId", ElementNameOnlyProperty.class);
		handlersByKey.put("pmPhaseId", ElementNameOnlyProperty.class);
		handlersByKey.put("pmPriorityId", ElementNameOnlyProperty.class);
		handlersByKey.put("pmStatusId", ElementNameOnlyProperty.class);
		handlersByKey.put("pmVersionId", ElementNameOnlyProperty.class);
		handlersByKey.put("pmCreateDateTime", NumericReferenceProperty.class);
		handlersByKey.put("pmLastModified", NumericReferenceProperty.class);
		DiagramExporter.handlersByKey.put(
				DiagramExporter.diagramTypeKey("TextualAnalysis", "textualAnalysisDocument"),
				TraceabilityProperty.class);
	}
}
