/*
 * Turns one element's JSON into stored properties. build() loads the property definitions for the
 * element's type, reads each raw value from elementJson and picks a JsonProperty handler class
 * from a static table. The table is searched by property name, then by model type plus name, then
 * by property type id; the handler is created by reflection with an ElementContext and run. A
 * value nothing resolved falls back to a ModelAddress of its string. Every result is saved through
 * addProperty, which builds model paths and writes one PropertyStore per path. Relationship arrays
 * reported by handlers through the ValueSink are written last as grouped tagged values.
 */
package app.diagram.json;

import java.lang.reflect.InvocationTargetException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

import v.AppLog.ErrorLogger;
import app.big.ModelCollector;
import app.big.RelationshipCollector;
import app.big.TripleKey;
import app.db.Pluralizer;
import app.db.RelationshipKind;
import app.db.RelationshipResolver;
import app.export.model.ExportTarget;
import app.relationship.RelatedTypeQuery;
import db.metadata.ColumnInfoProvider;
import db.metadata.RecordLookup;
import db.metadata.TableInfoProvider;
import base.types.ModelTypeNames;
import core.model.ModelRepository;
import core.model.ModelTypeInfo;
import core.meta.Property2;

/**
 * Collects the properties of a model element from its JSON and stores them.
 */
public class ModelElementBuilder {
	private final Connection connection;
	private final String orgId;
	private final int orgIdIndex;
	private final String projectName;
	private final String branchName;
	private final JSONObject elementJson;
	private final JSONObject modelJson;
	private final String modelId;
	private final String modelType;
	private final String modelName;
	private final RecordLookup recordLookup;
	private final TableInfoProvider tableInfoProvider;
	private final ColumnInfoProvider columnInfoProvider;
	private final RelationshipCollector relationshipCollector;
	private final ModelCollector modelCollector;

	
	private final ExportTarget exportTarget;
	/**
	 * True when modelJson is present, the element is not a Port and its _modelViews array is
	 * missing or empty; then the path type, name and id come from modelJson rather than
	 * elementJson.
	 */
	private final boolean topLevel;
	private final String rootFolder;
	private final String diagramPath;
	private Integer parentIndex = null;
	
	/**
	 * definitions, typeInfo, modelEntries and valueSink stay null until build() assigns them, so
	 * helpers that read them only work from inside build().
	 */
	private List<PropertyDefinition> definitions;
	private ModelTypeInfo typeInfo;
	private List<TripleKey> modelEntries;
	private ValueSink valueSink;
	private static final String TAGGED_VALUES_KEY = "taggedValues";
	private static final String SUB_DIAGRAMS_KEY = "_subDiagrams";
	private static final String CHILD_KEY = "Child";
	private static final String STRING_SUFFIX = "_string";
	private static final String PLAIN_SUFFIX = "_plain";
	/**
	 * Filled by the ValueSink during build() when a handler reports a JSONArray under
	 * "relationships"; stays null otherwise, and addTaggedValues reads it at the end.
	 */
	JSONArray relationships = null;
	private Set<String> relatedTypes;

	private static String childPrefix = "Child.";
	private static String relationshipsKey = "relationships";
	private static String traceabilityKey = "traceability";
	private static String viewsKey = "views";
	/**
	 * Keys come in three forms: a bare property name, propertyKey(model type, property) and
	 * propertyTypeKey(type id); the map is filled once in the static block and only read
	 * afterwards.
	 */
	private static final Map<String, Class<? extends JsonProperty>> TYPE_HANDLERS;

	static {
		Map<String, Class<? extends JsonProperty>> map = new HashMap<String, Class<? extends JsonProperty>>();
		map.put("displayModelType", ModelTypeLoader.class);
		map.put(viewsKey, ModelViewCollector.class);
		map.put(traceabilityKey, TransitProperty.class);
		map.put(relationshipsKey, RelationshipsProperty.class);
		map.put(TAGGED_VALUES_KEY, ChildValuesProperty.class);
		map.put(SUB_DIAGRAMS_KEY, ElementNameListProperty.class);
		map.put(CHILD_KEY, ChildPartsBuilder.class);
		map.put("pmCreateDateTime", LongValueLoader.class);
		map.put("pmLastModified", LongValueLoader.class);
		map.put(propertyTypeKey(9), ConstraintNameProperty.class);
		map.put(propertyTypeKey(20), ModelAddressProperty.class);
		map.put(propertyTypeKey(10), NameDetailLoader.class);
		map.put(propertyTypeKey(7), ModelElementsConverter.class);
		map.put(propertyTypeKey(6), ModelItemsProperty.class);
		map.put(propertyTypeKey(8), NamedIdListProperty.class);
		map.put(propertyTypeKey(22), ValueListProperty.class);
		map.put(propertyTypeKey(11), ParentIdProperty.class);
		map.put(propertyTypeKey(4), OptionalNameLoader.class);
		// Each of these model types gets the same handler for all three Java flag properties, e.g.
		// propertyKey("Class", "javaDetail.javaStatic").
		String[] javaElements = new String[] { "SysMLActivityBlock", "SysMLBlock", "SysMLConstraintBlock", "SysMLInterfaceBlock", "SysMLFlowSpecification", "Class", "Component", "Node" };
		for (String modelName : javaElements) {
			map.put(propertyKey(modelName, "javaDetail.javaFinal"), JavaFlagLoader.class);
			map.put(propertyKey(modelName, "javaDetail.javaStatic"), JavaFlagLoader.class);
			map.put(propertyKey(modelName, "javaDetail.javaInterface"), JavaFlagLoader.class);
		}
		map.put(propertyKey("Class", "javaDetail.annotations"), AnnotationsConverter.class);
		map.put(propertyKey("DBColumn", "type"), TypeSpecLoader.class);
		map.put(propertyKey("UseCase", "stepContainers"), StepContainersProperty.class);
		map.put(propertyKey("BPTask", "bpProcedures"), ProcedureBuilder.class);
		map.put(propertyKey("BPSubProcess", "bpProcedures"), ProcedureBuilder.class);
		map.put(propertyKey("BPGateway", "gatewayType"), ModelTypeBuilder.class);
		map.put(propertyKey("BPTask", "taskType"), ModelTypeBuilder.class);
		map.put(propertyKey("BPSubProcess", "subProcessType"), ModelTypeBuilder.class);
		map.put(propertyKey("BPSubProcess", "loopType"), ModelTypeBuilder.class);
		map.put(propertyKey("BPStartEvent", "trigger"), ModelTypeBuilder.class);
		map.put(propertyKey("BPIntermediateEvent", "trigger"), ModelTypeBuilder.class);
		map.put(propertyKey("BPEndEvent", "result"), ModelTypeBuilder.class);
		map.put(propertyKey("Interaction", "durationConstraint"), DurationConstraintProperty.class);
		map.put(propertyKey("ActivityAction", "actionType"), BehaviorBuilder.class);
		map.put(propertyKey("SysMLBoundReference", "upper"), UnlimitedProperty.class);
		map.put(propertyKey("PERTTask", "startDate"), LongValueLoader.class);
		map.put(propertyKey("PERTTask", "finishDate"), LongValueLoader.class);
		// Each guard attribute becomes its own key, e.g.
		// "modelTypeAndPropertyName_InteractionOperand guard.minint".
		String[] guardProperties = new String[] { "constraint", "minint", "maxint" };
		for (String attr : guardProperties) {
			map.put(propertyKey("InteractionOperand", "guard." + attr), GuardProperty.class);
		}
		TYPE_HANDLERS = map;
	}

	private static String pageLinkKey(String pageName) {
		return "pageLink_" + pageName;
	}

	/**
	 * Wraps the raw value of key with its type metadata. When the type has no entry for key, a
	 * trailing "_string" or "_plain" is stripped and the base looked up, so "name_plain" takes the
	 * type id and display name of "name". With no metadata the type id is null and label is the
	 * display name.
	 */
	private ModelNode createModelNode(String key, String label, String suffix) {
		Object value = getRawValue(key);
		Property2 ctinfo = lookupPropertyType(key);
		if (ctinfo == null) {
			if (key.endsWith(STRING_SUFFIX)) {
				String modifiedKey = key.substring(0, key.length() - STRING_SUFFIX.length());
				ctinfo = lookupPropertyType(modifiedKey);
			} else if (key.endsWith(PLAIN_SUFFIX)) {
				String modifiedKey = key.substring(0, key.length() - PLAIN_SUFFIX.length());
				ctinfo = lookupPropertyType(modifiedKey);
			}
		}
		Integer size = ctinfo != null ? Integer.valueOf(ctinfo.getTypeId()) : null;
		String display2 = ctinfo != null ? ctinfo.getDisplayName() : label;
		return new ModelNode(key, size, display2, value, suffix);
	}

	/**
	 * Each array that GroupedArrayWriter hands over becomes one property whose tab, name and label
	 * are the pluralized display name of its key, with entries addressed by their "name"; it
	 * relies on relatedTypes and relationships set in build().
	 */
	private void addTaggedValues() {
		new GroupedArrayWriter(new ArrayConsumer() {

			@Override
			public void accept(String key, JSONArray array) {
				String prop = Pluralizer.pluralize(ModelTypeNames.getInstance().getDisplayName(key));
				ModelAddress value = new ModelAddress(array, new String[] { "name" });
				addProperty(prop, prop, prop, value);
			}

		}, relatedTypes, relationships).writeAll();
	}

	/**
	 * getString throws when modelJson lacks the key, so a top-level element's model JSON must
	 * carry modelType and id.
	 */
	private String getModelType() {
		return topLevel ? getModelString("modelType") : modelType;
	}

	private String getModelName() {
		return topLevel ? modelJson.optString("name") : modelName;
	}

	private String getModelId() {
		return topLevel ? modelJson.getString("id") : modelId;
	}

	/**
	 * elementJson must contain "id" and "modelType", since getString throws otherwise; "name"
	 * defaults to an empty string.
	 */
	ModelElementBuilder(Connection connection, String orgId, int orgIdIndex, String projectName, String branchName,
			JSONObject elementJson, ColumnInfoProvider columnInfoProvider, String rootFolder, String diagramPath,
			RecordLookup recordLookup, TableInfoProvider tableInfoProvider, JSONObject modelJson, Integer parentIndex,
			RelationshipCollector relationshipCollector, ModelCollector modelCollector, ExportTarget exportTarget) {
		this.connection = connection;
		this.orgId = orgId;
		this.orgIdIndex = orgIdIndex;
		this.projectName = projectName;
		this.branchName = branchName;
		this.elementJson = elementJson;
		modelId = getElementString("id");
		modelType = getElementString("modelType");
		modelName = optElementString("name", "");
		this.columnInfoProvider = columnInfoProvider;
		this.rootFolder = rootFolder;
		this.diagramPath = diagramPath;
		this.recordLookup = recordLookup;
		this.tableInfoProvider = tableInfoProvider;
		this.modelJson = modelJson;
		this.parentIndex = parentIndex;
		// needs modelJson, modelType and elementJson to be set
		topLevel = isTopLevel();
		this.relationshipCollector = relationshipCollector;
		this.modelCollector = modelCollector;
		this.exportTarget = exportTarget;
	}

	private boolean isTopLevel() {
		if (modelJson == null)
			return false;
		if ("Port".equals(modelType))
			return false;
		JSONArray array = optJsonArray("_modelViews");
		if (array != null && array.length() > 0)
			return false;
		return true;
	}

	private String getElementString(String key) {
		return elementJson.getString(key);
	}

	private String optElementString(String key, String defaultValue) {
		return elementJson.optString(key, defaultValue);
	}

	/**
	 * E.g. propertyKey("BPTask", "taskType") gives "modelTypeAndPropertyName_BPTask taskType"; the
	 * space separates type and property.
	 */
	static String propertyKey(String model, String property) {
		return "modelTypeAndPropertyName_" + model + " " + property;
	}

	/**
	 * Key of the full model path written beside a field (name, value, type, ...) that resolved to
	 * a model element, in the form of the "_string" and "_plain" keys.
	 */
	static String pathKey(String key) {
		return key + "_path";
	}

	private static String propertyTypeKey(int typeId) {
		return "propertyType_" + typeId;
	}

	/**
	 * Loads the property definitions of the element's type and stores each property value.
	 */
	public void build() {
		definitions = collectPropertyDefinitions();
		// A type with no definitions stores nothing, and typeInfo and modelEntries then stay
		// unset.
		if (hasNoProperties())
			return;
		typeInfo = loadProfile();
		modelEntries = loadPropertyTypes();
		// The sink ignores every call except a JSONArray under "relationships", which it keeps for
		// addTaggedValues.
		valueSink = new ValueSink() {

			@Override
			public void setValue(String key, Object value) {
				if (relationshipsKey.equals(key) && value instanceof JSONArray) {
					relationships = (JSONArray) value;
				}
			}

		};
		for (PropertyDefinition entry : definitions) {
			String prop = entry.name;
			String tab = entry.group;
			String display = entry.displayName;
			String label = prop;
			String suffix = null;
			// Properties named "Child.x" share the Child handler: "Child.Port" gives key "Child"
			// and suffix "Port", while label keeps the full name for storing.
			if (prop.startsWith(childPrefix)) {
				suffix = prop.substring(childPrefix.length());
				prop = CHILD_KEY;
			}
			ModelNode jsonValue = createModelNode(prop, label, suffix);
			jsonValue.setLabel(display);
			Integer propType = jsonValue.getSize();
			// Lookup order: exact property name, then fromModel/toModel of simple relationships,
			// then model type plus property, then the type id; the first match wins.
			Class<? extends JsonProperty> ctor = lookupHandler(prop);
			if (ctor == null && ("fromModel".equals(prop) || "toModel".equals(prop))) {
				RelationshipKind kind = RelationshipResolver.INSTANCE.classify(modelType);
				if (kind == RelationshipKind.SimpleRelationship) {
					ctor = ModelNameProperty.class;
				}
			}
			if (ctor == null) {
				ctor = lookupHandler(propertyKey(modelType, prop));
			}
			if (ctor == null && propType != null) {
				ctor = lookupHandler(propertyTypeKey(propType.intValue()));
			}
			if (ctor != null) {
				try {
					ElementContext context = new ElementContext(valueSink, elementJson, modelJson, jsonValue, recordLookup,
							tableInfoProvider, columnInfoProvider, orgId, orgIdIndex, projectName, branchName, connection,
							rootFolder, diagramPath, parentIndex, modelEntries, relationshipCollector, modelCollector);
					// A handler needs a constructor taking exactly an ElementContext; reflection
					// failures are logged and the node falls through to the default handling
					// below.
					JsonProperty property = ctor.getDeclaredConstructor(ElementContext.class).newInstance(context);
					property.run();
				} catch (InstantiationException | IllegalAccessException | NoSuchMethodException
						| InvocationTargetException ex) {
					ErrorLogger.log(ex);
				}
			}
			// For values no handler resolved, a null value stores no content; types 1, 14, 16, 17
			// and 18 and, in the last step, any other non-null value all become a ModelAddress of
			// the value's string.
			if (!jsonValue.isResolved()) {
				if (jsonValue.getValue() == null) {
					jsonValue.markResolved();
					jsonValue.clearContent();
				} else if (propType != null
						&& (propType.intValue() == 1 || propType.intValue() == 14 || propType.intValue() == 18
								|| propType.intValue() == 17 || propType.intValue() == 16)) {
					jsonValue.markResolved();
					Object value = jsonValue.getValue();
					ModelAddress view = new ModelAddress(value.toString());
					jsonValue.setContent(view);
					// For type 16 the sibling "<prop>_plain" string becomes the label unless prop
					// is itself a _plain key; e.g. "body" reads "body_plain", empty when absent.
					if (propType.intValue() == 16 && !prop.endsWith(PLAIN_SUFFIX)) {
						String valuePlain = optElementString(prop + PLAIN_SUFFIX, "");
						view.setLabel(valuePlain);
					}
				}
				if (!jsonValue.isResolved()) {
					jsonValue.markResolved();
					Object value = jsonValue.getValue();
					if (value != null)
						jsonValue.setContent(new ModelAddress(value.toString()));
				}
			}
			// Every definition is stored, including those whose content was cleared.
			addProperty(tab, label, jsonValue.getLabel(), jsonValue.getContent());
		}
		// Relationship types also get a generated Display Name under General, built without
		// details.
		if (RelationshipResolver.INSTANCE.isRelationship(modelType)) {
			DiagramTitleBuilder obj = new DiagramTitleBuilder(elementJson, modelName, modelType);
			obj.setShowDetails(false);
			String title = obj.build();
			addProperty("General", "displayName", "Display Name", new ModelAddress(title));
		}
		// Loaded after the loop because addTaggedValues needs these together with the
		// relationships captured while handlers ran.
		relatedTypes = loadRelatedTypes();
		addTaggedValues();
	}

	private Set<String> loadRelatedTypes() {
		RelatedTypeQuery query = new RelatedTypeQuery(connection, orgId, modelType);
		Set<String> result;
		try {
			result = query.getRelatedTypes();
		} catch (SQLException e) {
			// A query failure is logged and gives an empty set.
			ErrorLogger.log(e);
			result = Collections.<String>emptySet();
		}
		return result;
	}

	private static Class<? extends JsonProperty> lookupHandler(String key) {
		return TYPE_HANDLERS.get(key);
	}

	/**
	 * With an export target, paths use the target's key, its id as suffix, no label and
	 * multi-valued; otherwise tab and label, multi-valued only when value holds an array. A failed
	 * save is logged and the remaining paths are still written.
	 */
	private void addProperty(String tab, String prop, String label, ModelAddress value) {
		List<PathEntry> paths;
		if (exportTarget != null) {
			paths = findPaths(exportTarget.getKey(), null, true, exportTarget.getId());
		} else {
			paths = findPaths(tab, label, value != null && value.hasArray(), null);
		}
		for (PathEntry entry : paths) {
			PropertyStore helper = createMemberHelper(prop, entry.path, tab, entry.label, label, value);
			try {
				helper.save();
			} catch (SQLException ex) {
				ErrorLogger.log(ex);
			}
		}
	}

	private PropertyStore createMemberHelper(String prop, String modelPath, String tab, String pts2, String label, ModelAddress value) {
		PropertyStoreBuilder objb = new PropertyStoreBuilder(connection, orgId, orgIdIndex, projectName, branchName, modelId, ElementKind.MODEL_ELEMENT.toString(), modelType, prop, modelPath, tab, pts2, label, value);
		// A parent id is added only when the element sits inside a different model JSON object.
		if (modelJson != null && modelJson != elementJson) {
			objb.setParentId(getParentId());
		}
		return objb.build();
	}

	private String getParentId() throws NoSuchElementException {
		return getModelString("id");
	}

	private String getModelString(String key) throws NoSuchElementException {
		return modelJson.getString(key);
	}

	private List<PathEntry> findPaths(String tab, String label, boolean multiValued, String suffix) {
		ModelPathBuilder paths = createPathBuilder(tab, label, multiValued, suffix);
		return paths.buildPaths();
	}

	private ModelPathBuilder createPathBuilder(String tab, String label, boolean multiValued, String suffix) {
		// Uses modelEntries from build() and the top-level aware type, name and id.
		ModelPathBuilder paths = new ModelPathBuilder(rootFolder, diagramPath, modelEntries, getModelType(), getModelName(), getModelId(), tab, label, multiValued);
		if (suffix != null) {
			paths.setExtraSuffix(suffix);
		}
		return paths;
	}

	private List<TripleKey> loadPropertyTypes() {
		ContainerCollector cmgr = createContainerCollector();
		return cmgr.collectContainers();
	}

	private ContainerCollector createContainerCollector() {
		return new ContainerCollector(modelJson, columnInfoProvider);
	}

	private ModelTypeInfo loadProfile() {
		return ModelRepository.getInstance().getTypeInfo(modelType);
	}

	/**
	 * typeInfo is assigned only by build(), so calling this earlier throws a NullPointerException.
	 */
	private Property2 lookupPropertyType(String key) {
		return typeInfo.getProperty(key);
	}

	private Object getRawValue(String key) {
		return elementJson.opt(key);
	}

	private JSONArray optJsonArray(String key) {
		return elementJson.optJSONArray(key);
	}

	private boolean hasNoProperties() {
		return definitions.isEmpty();
	}

	/**
	 * Message elements get an extra "type" definition labelled "Message Type" under General; the
	 * cached list is copied rather than changed, and the result is read-only.
	 */
	private List<PropertyDefinition> collectPropertyDefinitions() {
		List<PropertyDefinition> definitions = PropertyTabCache.INSTANCE.loadTabs(connection, orgId, modelType);
		if ("Message".equals(modelType)) {
			List<PropertyDefinition> sum = new ArrayList<PropertyDefinition>(definitions);
			sum.add(new PropertyDefinition("type", "General", "Message Type"));
			return Collections.unmodifiableList(sum);
		}
		return definitions;
	}

	/**
	 * E.g. "Overview" gives "pageLink_Overview".
	 */
	static String pageLinkFor(String key) {
		return pageLinkKey(key);
	}
}
