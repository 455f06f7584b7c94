/*
 * Copies models into a target project under new ids: each public entry builds a registry of old id
 * to new ProjectInfo and hands it to processModels with a model source, a schema source and a
 * sender. processModels walks the given ids plus every model reached through owned reference
 * properties, and loads or builds each model's JSON. It then rewrites element references, diagram
 * links and form references, and finally sends each kept model. remapIds also parses a diagram,
 * draws fresh ids for its elements and refs, and returns the diagram text with those ids replaced.
 * duplicateShapes takes its id pairs from a DTO instead.
 */
package app.org;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.vp.vpserver.shared.webdiagram.WDDiagramIdMapDTO;
import com.vp.vpserver.shared.webdiagram.WDDuplicateDiagramShapesDTO;
import com.vp.vpserver.shared.webdiagram.WDShapeIdMapDTO;

import v.AppLog.ErrorLogger;
import v.AppLog.IdGenerator;
import core.diagram.DiagramElement;
import core.diagram.DiagramModel;
import core.diagram.DiagramSerializer;
import core.diagram.ElementId;
import core.diagram.InboundRef;
import core.diagram.OutboundRef;
import core.diagram.RefId;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class DiagramModelCopier {
	private static final String ID_KEY = "_id";
	private static final String PROJECT_ID_KEY = "projectId";
	private static final String MODEL_TYPE_KEY = "modelType";
	private static final String NAME_KEY = "name";
	private static final String PROPERTIES_KEY = "properties";
	
	/**
	 * Models come from the supplied map rather than the repository, and the registry starts from
	 * ModelRegistryImpl.empty(), so new ids are made by getOrCreate during the walk; the returned
	 * map is the registry's entries after processing.
	 */
	public Map<String, ProjectInfo> buildModels(String projectId, int orgId, int targetProjectId, Map<String, JsonObject> models, Map<String, String> modelIdToDiagramId) {
		
		final JsonLookup modelsByOld = new MapJsonLookup(models);
		ModelSender modelSender = new RemoteModelSender(projectId, orgId);
		JsonProvider schemaProvider = new CachedSchemaProvider(projectId);
		ModelRegistry registry = ModelRegistryImpl.empty();
		MapStringLookup diagramIdLookup = new MapStringLookup(modelIdToDiagramId);
		
		// The key order of the models map sets the order in which the walk starts.
		String [] oldModelIds = models.keySet().toArray(new String[models.keySet().size()]);
		processModels(
			targetProjectId, 
			oldModelIds, 
			modelsByOld, 
			modelSender, 
			schemaProvider, 
			registry,
			diagramIdLookup
		);
		
		return registry.getEntries();
	}
	
	// Gives the models and the models they own their new ids, remaps references between them and sends them.
    void processModels(int targetProjectId, final String[] oldModelIds, JsonLookup modelProvider, ModelSender modelSender, JsonProvider schemaProvider, ModelRegistry registry, MapStringLookup diagramIdLookup) {
		
		// modelsByNew holds only models that had a schema, and only these are remapped and sent;
		// newIdToDiagramId records the diagram id of entries that carry one.
		final Map<String, JsonObject> modelsByNew = new HashMap<String, JsonObject>();
		final Map<String, String> newIdToDiagramId = new HashMap<String, String>();
		String modelType = null;
		// Ends up as the new id of the last "_WorkflowDiagram" model met in the first pass, and
		// serves as the fallback diagram id in the second pass.
		String newWorkflowDiagramId = null;
		
		// Ids are taken from the front and owned ids appended at the end, so the walk is breadth
		// first: the given ids, then the models they own, and so on.
		List<String> stack = new ArrayList<String>(Arrays.asList(oldModelIds));
		while(!stack.isEmpty()){
			final String oldModelId = stack.remove(0);
			ProjectInfo newId = registry.getOrCreate(oldModelId);
			JsonObject model = modelProvider.getJson(oldModelId);
			
			JsonObject schema = null;
			// With no stored model for the id, a new one is built from the registry entry's type
			// and name (null name becomes ""), with properties seeded from each schema prop that
			// has a non-null defaultValue.
			if(model == null){
				modelType = newId.getModelType();
				schema = schemaProvider.getJson(modelType);
				
				model = new JsonObject();
				model.addProperty(MODEL_TYPE_KEY, modelType);
				model.addProperty(NAME_KEY, newId.getName() == null ? "" : newId.getName());
				JsonObject props = new JsonObject();
				model.add(PROPERTIES_KEY, props);
				
				JsonElement schemaPropsElement = schema == null ? null : schema.get("props");
				if(schemaPropsElement != null && schemaPropsElement.isJsonArray()){
					for(JsonElement schemaEach : schemaPropsElement.getAsJsonArray()){
						if(schemaEach.isJsonObject()){
							JsonObject schemaPropObj = schemaEach.getAsJsonObject();
							JsonElement defaultValue = schemaPropObj.get("defaultValue");
							if(defaultValue != null && !defaultValue.isJsonNull()){
								// For example, schema prop {"name":"status","defaultValue":"open"}
								// gives properties {"status":"open"}.
								props.add(schemaPropObj.get("name").getAsString(), defaultValue);
							}
						}
					}
				}
			}else{
				modelType = model.get(MODEL_TYPE_KEY).getAsString();
				schema = schemaProvider.getJson(modelType);
				JsonObject props = model.get(PROPERTIES_KEY).getAsJsonObject();
				
				if(props != null) {
					// The timestamps are dropped so the copy does not carry the source model's
					// created and modified dates.
					props.remove("_createdDate");
					props.remove("_lastModifiedDate");
				}
					
			}
			
			
			// The new id is set before the schema check, but a model without a schema is logged
			// and skipped, so it is neither remapped nor sent.
			model.addProperty(ID_KEY, newId.getId());
			
			if (schema == null) {
				ErrorLogger.logError("Model schema not found: " + modelType);
				continue;
			}

			// Only owned references grow the walk; plain elementRef targets are not copied, only
			// rewritten later if they happen to be in the registry.
			String[] references = findElementRefNames(schema, new String[]{"elementRefMyOwn", "elementRefsMyOwn"});
			final JsonObject properties = model.get(PROPERTIES_KEY).getAsJsonObject();
			for (String refPropName: references) {
				if (properties.has(refPropName)) {
					JsonElement propJsonElement = properties.get(refPropName);
					if (propJsonElement != null) {
						if (propJsonElement.isJsonArray()) {
							JsonArray idArray = propJsonElement.getAsJsonArray();
							for (JsonElement idJsonElement : idArray) {
								String refModelId = idJsonElement.getAsString();
								stack.add(refModelId);
							}
						} else if (propJsonElement.isJsonPrimitive()) {
							String refModelId = propJsonElement.getAsString();
							stack.add(refModelId);
						}
					}
				}
			}
			
			final JsonElement vpId = properties.get("vpId");
			// The registry's vpId is written when the model already had a non-null vpId or the
			// entry asks for one.
			if((vpId != null && !vpId.isJsonNull()) || newId.shouldAssignVpId()){
				properties.addProperty("vpId", newId.getVpId());
			}
			
			if("_WorkflowDiagram".equals(modelType))
				newWorkflowDiagramId = newId.getId();
			
			modelsByNew.put(newId.getId(), model);
			if(newId.getDiagramId() != null)
				newIdToDiagramId.put(newId.getId(), newId.getDiagramId());
		}
		
		// This pass runs after every id is registered, so a reference to a model walked later
		// still finds its new id.
		for(Map.Entry<String, JsonObject> eachNewId : modelsByNew.entrySet()){
			final String newModelId = eachNewId.getKey();
			JsonObject model = eachNewId.getValue();
			
			JsonObject schema = schemaProvider.getJson(model.get(MODEL_TYPE_KEY).getAsString());
			String [] references = findElementRefNames(schema, new String[] { "elementRef", "elementRefs", "elementRefMyOwn", "elementRefsMyOwn"});
			JsonObject props = model.get(PROPERTIES_KEY).getAsJsonObject();
			
			for (String refPropName: references) {
				if (!props.has(refPropName))
					continue;
				JsonElement propJsonElement = props.get(refPropName);
				if (propJsonElement != null) {
					if (propJsonElement.isJsonArray()) {
						JsonArray idArray = propJsonElement.getAsJsonArray();
						for (int i = 0; i < idArray.size(); i++) {
							JsonElement idJsonElement = idArray.get(i);
							String refModelId = idJsonElement.getAsString();
							// Ids not in the registry stay as they are; for example ["a","x"] with
							// only "a" registered as "A" becomes ["A","x"].
							if(registry.contains(refModelId))
								idArray.set(i, new JsonPrimitive(registry.getOrCreate(refModelId).getId()));
						}
					} else if (propJsonElement.isJsonPrimitive()) {
						String refModelId = propJsonElement.getAsString();
						if(registry.contains(refModelId))
							props.addProperty(refPropName, registry.getOrCreate(refModelId).getId());
					}
				}
			}
			
			
			
			JsonElement diagrams = props.get("diagrams");
			// Any existing diagrams array is replaced by a single entry rather than remapped item
			// by item.
			if((diagrams != null && 
					!diagrams.isJsonNull() && 
					diagrams.isJsonArray()) ||
				newIdToDiagramId.get(newModelId) != null
			){
				JsonObject ref = new JsonObject();
				// The model's own diagram id wins; otherwise the workflow diagram id is used, e.g.
				// a model with a diagrams array but no diagram id gets [{"id":<workflow
				// id>,"deletedFlag":false}], and the id is null if no workflow diagram was walked.
				ref.addProperty("id", newIdToDiagramId.get(newModelId) == null ? newWorkflowDiagramId : newIdToDiagramId.get(newModelId));
				ref.addProperty("deletedFlag", false);
				JsonArray refList = new JsonArray();
				refList.add(ref);
				props.add("diagrams", refList);
			}
			
			// Form references are rewritten through diagramIdLookup; ids it returns null for keep
			// their old value.
			for (String refPropName: findElementRefNames(schema, new String[] { "formRef" })) {
				if (!props.has(refPropName))
					continue;
				
				JsonElement jsonElement = props.get(refPropName);
				if(jsonElement.isJsonPrimitive()) {
					final String oldFormId = jsonElement.getAsString(); 
					final String newFormId = diagramIdLookup.lookup(oldFormId);
					if(newFormId != null) {
						props.addProperty(refPropName, newFormId);
					}
				}
			}
		}
		
		// Sending starts only after every model is rewritten, and follows HashMap order rather
		// than walk order.
		for(Map.Entry<String, JsonObject> eachNewId : modelsByNew.entrySet()){
			final String newModelId = eachNewId.getKey();
			JsonObject model = eachNewId.getValue();
			modelSender.sendModel(newModelId, targetProjectId, model.get(MODEL_TYPE_KEY).getAsString(), model.get(NAME_KEY).getAsString(), model.get(PROPERTIES_KEY).getAsJsonObject());
			
		}
	}
	
	/**
	 * Returns the names of schema props whose editorType is one of types, e.g.
	 * [{"name":"owner","editorType":"elementRef"}] with {"elementRef"} gives ["owner"]; a schema
	 * without "props" gives an empty array.
	 */
	private String[] findElementRefNames(JsonObject schema, String[] types) {
		List<String> result = new ArrayList<String>();
		if (schema.has("props")) {
			JsonArray props = schema.get("props").getAsJsonArray();
			for (JsonElement eachProp : props) {
				JsonObject propObj = eachProp.getAsJsonObject();
				if (propObj.has("editorType")) {
					String editorType = propObj.get("editorType").getAsString();
					if (contains(editorType, types)) {
						result.add(propObj.get("name").getAsString());
					}
				}
			}
		}
		return result.toArray(new String[result.size()]);
	}
	
	private <T> boolean contains(T val, T[] arr) {
		for(Object e : arr) {
			if(e.equals(val))
				return true;
		}
		return false;
	}
	
	/**
	 * Each diagram element and each of its inbound and outbound refs gets a fresh vpId and UUID,
	 * the matching repository models are copied under those ids, and the diagram text comes back
	 * with the old ids replaced. Elements are registered with an empty name and diagramModelType;
	 * refs are registered with their element's new id as diagram id and no name or type.
	 */
	public String remapIds(String projectId, int orgId, int targetProjectId, String diagram, String diagramModelType) {
		
		DiagramModel diagramModel = DiagramSerializer.parse(diagram);
		
		LinkedHashMap<ElementId, ElementId> ogicsIdMap = new LinkedHashMap<ElementId, ElementId>();
		LinkedHashMap<RefId, RefId> refMap = new LinkedHashMap<RefId, RefId>();
		Map<String, ProjectInfo> idMap = new HashMap<String, ProjectInfo>();
		
		for(Iterator<DiagramElement> itr = diagramModel.elementIterator(); itr.hasNext();){
			final DiagramElement ogicsElement = itr.next();
			// A new id is drawn for every element, but only elements with an id are registered and
			// put in the replacement map.
			ElementId newId = new ElementId(IdGenerator.generateVpId(), UUID.randomUUID().toString());
			
			if(ogicsElement.getId() != null) {
				idMap.put(ogicsElement.getId(), new ProjectInfo(newId.getId(), newId.getVpId(), null, "", diagramModelType));
				ogicsIdMap.put(new ElementId(ogicsElement.getVpId(), ogicsElement.getId()), newId);
			}
			
			for(Iterator<InboundRef> pin = ogicsElement.inboundRefs(); pin.hasNext();){
				InboundRef pinOgicsElement = pin.next();
				if(pinOgicsElement.getId() != null){
					RefId refNewId = new RefId(IdGenerator.generateVpId(), UUID.randomUUID().toString());
					idMap.put(pinOgicsElement.getId(), new ProjectInfo(refNewId.getId(), refNewId.getVpId(), newId.getId(), null, null));
					refMap.put(new RefId(pinOgicsElement.getVpId(), pinOgicsElement.getId()), refNewId);
				}
			}
			
			for(Iterator<OutboundRef> pon = ogicsElement.outboundRefs(); pon.hasNext();){
				OutboundRef ponOgicsElement = pon.next();
				if(ponOgicsElement.getId() != null){
					RefId refNewId = new RefId(IdGenerator.generateVpId(), UUID.randomUUID().toString());
					idMap.put(ponOgicsElement.getId(), new ProjectInfo(refNewId.getId(), refNewId.getVpId(), newId.getId(), null, null));
					refMap.put(new RefId(ponOgicsElement.getVpId(), ponOgicsElement.getId()), refNewId);
				}
			}
			
		}
		
		// When no element or ref has an id there is nothing to copy, so the original text is
		// returned unchanged.
		if(idMap.isEmpty())
			return diagram;
		
		JsonLookup modelsByOld = new RepositoryModelLoader(projectId, orgId);
		ModelSender modelSender = new RemoteModelSender(projectId, orgId);
		JsonProvider schemaProvider = new CachedSchemaProvider(projectId);
		ModelRegistry registry = ModelRegistryImpl.wrap(idMap);
		MapStringLookup diagramLookup = new MapStringLookup();
		
		String [] oldIdArray = idMap.keySet().toArray(new String[idMap.keySet().size()]);
		processModels(
			targetProjectId, 
			oldIdArray, 
			modelsByOld, 
			modelSender, 
			schemaProvider, 
			registry, 
			diagramLookup
		);
		
		// Keys and values pair vpId with id in both maps, and LinkedHashMap keeps them in the
		// order the elements were visited.
		return DiagramSerializer.replaceIds(diagram, ogicsIdMap, refMap, null);
	}

	/**
	 * New ids come from the DTO rather than being generated: diagram entries carry only id and
	 * vpId, shape entries also their new diagram id, name and model type. Models are loaded from
	 * the repository and nothing is returned.
	 */
	public void duplicateShapes(String projectId, int orgId, int targetProjectId, WDDuplicateDiagramShapesDTO idMapDTO) {
		
		Map<String, ProjectInfo> idMap = new HashMap<String, ProjectInfo>();
		
		WDDiagramIdMapDTO [] diagramMaps = idMapDTO.getDiagrams();
		
		if(diagramMaps != null) {
			for(WDDiagramIdMapDTO each : diagramMaps) {
				idMap.put(each.getOldId(), new ProjectInfo(each.getNewId(), each.getNewVpId()));
			}
		}
		
		// getShapes must be non-null here; a shape sharing an old id with a diagram replaces that
		// diagram's entry.
		for(WDShapeIdMapDTO each : idMapDTO.getShapes()){
			idMap.put(each.getOldId(), new ProjectInfo(each.getNewId(), each.getNewVpId(), each.getNewDiagramId(), each.getName(), each.getModelType()));
		}
		
		JsonLookup modelsByOld = new RepositoryModelLoader(projectId, orgId);
		ModelSender modelSender = new RemoteModelSender(projectId, orgId);
		JsonProvider schemaProvider = new CachedSchemaProvider(projectId);
		ModelRegistry registry = ModelRegistryImpl.wrap(idMap);
		MapStringLookup diagramIdLookup = new MapStringLookup();
		
		String [] oldModelIds = idMap.keySet().toArray(new String[idMap.keySet().size()]);
		processModels(
			targetProjectId, 
			oldModelIds, 
			modelsByOld, 
			modelSender, 
			schemaProvider, 
			registry, 
			diagramIdLookup
		);
		
	}
}
