/*
 * Command-line generator that reads resources/explorer_ui_schema/model.json relative to the
 * working directory and writes resources/metadata/metadata.json. For each model name it looks up
 * the model type and marks it composite when its kind is 1. It then hands every tab to a
 * TabConsumer, which passes each property to a PropertyConsumer. Those consumers call back into
 * the static link builders here to append to that model's links array. The get helpers read
 * optional JSON members with defaults, and main only logs failures, never rethrowing them.
 */
package app.metadata;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

import v.AppLog.ErrorLogger;
import core.util.PatternMatcher;
import core.model.ModelRepository;
import core.model.CollectionProperty;
import core.model.ModelTypeInfo;
import core.model.RelationshipDefinition;
import core.model.RelationshipModelType;
import core.model.ReferenceProperty;
import v.ModelDirectory;

public class MetadataGenerator {
	
	public static void main(String[] args) {
		ErrorLogger.setEnabled(true);
		
		try {
			
			File resourcesFolder=new File("resources");
			ErrorLogger.log(
				"Start generating resources/metadata/metadata.json: "+
				resourcesFolder.exists()
				);
			
			ModelRepository modelRepository=ModelRepository.getInstance();
			
			InputStream modelSchemaInput=new FileInputStream(
				new File(
					resourcesFolder,
					"explorer_ui_schema/model.json"
					)
				);
			try {
				
				JsonObject modelSchema=new JsonParser()
				.parse(
					new InputStreamReader(modelSchemaInput)
					)
				.getAsJsonObject();
				
				JsonObject definition=new JsonObject();
				
				ErrorLogger.log(
					"Number of elements defined in model.json: "+modelSchema.size()
					);
				
				ErrorLogger.log("[TODO LINK for `traceability`] ");
				ErrorLogger.log("[TODO LINK for `views`] ");
				ErrorLogger.log("[TODO LINK for `subDiagrams`] ");
				
				for(String modelName: modelSchema.keySet()) {
					ModelTypeInfo model=modelRepository.getModelType(modelName);
					
					// modelObj is attached to definition before it is filled; JsonObject keeps the
					// reference, so later additions still appear in the output.
					JsonObject modelObj=new JsonObject();
					definition.add(modelName, modelObj);
					
					if(1==model.getKind()) {
						modelObj.addProperty(
							"isComposite", true
							);
					}
					
					JsonArray links=new JsonArray();
					modelObj.add("links", links);
					
					JsonObject extension=modelSchema.get(modelName)
					.getAsJsonObject();
					
					// getArray yields an empty array when tabs is missing or null, so such a model
					// ends up with an empty links array.
					JsonArray tabs=getArray(extension, "tabs");
					tabs.forEach(
						new TabConsumer(model, links, modelName)
						);
					
				}
				
				Gson gson=new GsonBuilder()
				.setPrettyPrinting()
				.create();
				
				String s=gson.toJson(definition);
				
				// Overwrites any existing metadata.json; FileOutputStream throws if the metadata
				// folder does not exist.
				try(FileOutputStream metadataOutput=new FileOutputStream(
					new File(
						resourcesFolder,
						"metadata/metadata.json"
						)
					)
					) {
					// getBytes encodes with the platform default charset.
					metadataOutput.write(
						s.getBytes()
						);
				}
				
				ErrorLogger.log(
					"Generated "+(new Date().toLocaleString())
					);
				
				
			} 
			finally {
				// Closes the input on both success and failure, and logs a close error without
				// hiding the earlier outcome.
				try{
					modelSchemaInput.close();
				}
				catch(Exception e) {
					ErrorLogger.logError(e);
				}
			}
			
		}
		catch(Exception e) {
			ErrorLogger.logError(e);
		}
	}

	/**
	 * Lists every relationship model type that has at least one definition touching this model. A
	 * definition counts directly when its from or to end equals the model name. Otherwise it
	 * counts when an end is "*" and that end's pattern does not match the name. The first
	 * qualifying definition adds the type, and the break skips the rest, so each type is listed at
	 * most once.
	 */
	static JsonObject relationshipLink(String modelTypeName) {

		JsonObject link=new JsonObject();
		
		link.addProperty(
			"linkType",
			LinkType.relationships.value
			);
		
		JsonArray allowModelTypes=new JsonArray();
		link.add("allowModelTypes", allowModelTypes);
		
		for(String relationshipModelTypeName:
			ModelDirectory.instance
			.getAllRelationshipModelTypes()
			) {
			
			RelationshipModelType relationshipModelType=
			(RelationshipModelType)ModelRepository.getInstance().getModelType(relationshipModelTypeName);
			
			// Declared per relationship model type, so the flags never carry over between types.
			boolean isDirect=false, isIndirect=false;
			for(RelationshipDefinition relationshipDefinition:
				relationshipModelType.getDefinitions()
				) {
				
				if(
					modelTypeName.equals(relationshipDefinition.getFromModelType())
					||
					modelTypeName.equals(relationshipDefinition.getToModelType())
					) {
					
					isDirect=true;
					
				}
				else if(
					"*".equals(relationshipDefinition.getFromModelType())&&
					!((new PatternMatcher(relationshipDefinition.getFromPattern())).matches(modelTypeName))
					||
					"*".equals(relationshipDefinition.getToModelType())&&
					!((new PatternMatcher(relationshipDefinition.getToPattern())).matches(modelTypeName))
					) {
					
					isIndirect=true;
					
				}
				
				if(isDirect||isIndirect) {
					allowModelTypes.add(relationshipModelTypeName);
					break;
				}
			
			}
			
		}//next relationships' model type
		
		return link;
	}
	
	/**
	 * Parent and child links carry only their linkType; the model name argument is not used.
	 */
	static JsonObject parentLink(String modelTypeName) {
		JsonObject link=new JsonObject();
		link.addProperty("linkType", LinkType.parent.value);
		return link;
	}
	
	static JsonObject childLink(String modelTypeName) {
		JsonObject link=new JsonObject();
		link.addProperty("linkType", LinkType.children.value);
		return link;
	}
	
	static JsonObject referenceLink(
		String modelTypeName, 
		ReferenceProperty reference,
		String propertyName,
		String displayLabel
		) {
		
		JsonObject link=new JsonObject();
		
		LinkType linkType=null;
		// data types 6, 7 and 8 hold collections of model references
		switch(reference.getDataType()) {
		case 6:
		case 7:
		case 8:
			linkType=LinkType.modelRefs;
			break;
		default:
			linkType=LinkType.modelRef;
		}
		
		link.addProperty("linkType", linkType.value);
		
		link.addProperty("propertyName", propertyName);
		
		link.addProperty("propertyDisplayName", displayLabel);
		
		String[] allowedDatatModelTypes=reference.getAllowedModelTypes();
		if(allowedDatatModelTypes!=null) {
			link.add("allowModelTypes", toJsonArray(allowedDatatModelTypes));
		}
		
		return link;
	}
	
	/**
	 * Always emits linkType modelRef and gathers allowed end types from the collection's
	 * relationship definitions. A bidirectional definition gives both ends; otherwise the from end
	 * is used for fromModel and the to end for toModel. For example, with isFromCollection true, A
	 * to B one-way followed by B to C bidirectional gives [A, B, C], keeping order and skipping
	 * duplicates.
	 */
	static JsonObject collectionLink(
		String modelTypeName, 
		CollectionProperty collection,
		String propertyName,
		String displayLabel,
		boolean isFromCollection
		) {

		JsonObject link=new JsonObject();
		
		LinkType linkType=null;
		linkType=LinkType.modelRef;
		
		link.addProperty("linkType", linkType.value);
		
		link.addProperty("propertyName", propertyName);
		
		link.addProperty("propertyDisplayName", displayLabel);
		
		Collection<String> allowedDatatModelTypes=new ArrayList<String>();
		RelationshipDefinition[] relationshopDefinitions=collection.getDefinitions();
		boolean allowAll=false;
		for(RelationshipDefinition relationshipDefinition:relationshopDefinitions) {
			String[] modelTypes;
			String fromModelType=relationshipDefinition.getFromModelType();
			String toModelType=relationshipDefinition.getToModelType();
			if(relationshipDefinition.isBidirectional()) {
				modelTypes=new String[]{
					fromModelType,
					toModelType
				};
			}
			else if(isFromCollection){
				modelTypes=new String[] {
					fromModelType
				};
			}
			else {
				modelTypes=new String[] {
					toModelType
				};
			}
			for(String modelType:modelTypes) {
				// A wildcard end stops both loops and replaces the whole list with
				// isAllowAllModelTypes true, discarding the types gathered so far.
				if("*".equals(modelType)) {
					allowAll=true;
					break;
				}
				if(!allowedDatatModelTypes.contains(modelType)) {
					allowedDatatModelTypes.add(modelType);
				}
			}
			if(allowAll) break;
		}
		if(allowAll) {
			link.addProperty("isAllowAllModelTypes", true);
		}
		else {
			link.add("allowModelTypes", toJsonArray(
				allowedDatatModelTypes.toArray(
					new String[allowedDatatModelTypes.size()]
					)
				));
		}
		
		return link;
	}
	
	public static String getString(JsonObject obj, String name) {
		return getString(obj, name, null);
	}
	
	/**
	 * A missing member or JSON null yields defaultValue; any other value is converted by
	 * getAsString.
	 */
	public static String getString(JsonObject obj, String name, String defaultValue) {
		return (obj.has(name)&& !obj.get(name).isJsonNull())?
			obj.get(name).getAsString()
			:
			defaultValue;
	}
	
	public static int getInt(JsonObject obj, String name, int defaultValue) {
		return (obj.has(name)&& !obj.get(name).isJsonNull())?
			obj.get(name).getAsNumber().intValue()
			:
			defaultValue;
	}
	
	public static boolean getBoolean(JsonObject obj, String name) {
		return getBoolean(obj, name, false);
	}
	
	public static boolean getBoolean(JsonObject obj, String name, boolean defaultValue) {
		return (obj.has(name)&& !obj.get(name).isJsonNull())?
			obj.get(name).getAsBoolean()
			:
			defaultValue;
	}
	
	public static JsonObject getObject(JsonObject obj, String name) {
		return (obj.has(name)&& !obj.get(name).isJsonNull())?
			obj.get(name).getAsJsonObject()
			:
			null;
	}
	
	/**
	 * Returns a new empty array rather than null, so callers can iterate without checks.
	 */
	public static JsonArray getArray(JsonObject obj, String name) {
		return (obj.has(name)&& !obj.get(name).isJsonNull())?
			obj.get(name).getAsJsonArray()
			:
			new JsonArray();
	}
	
	public static JsonArray toJsonArray(String[] arr) {
		JsonArray array=new JsonArray();
		for(String s: arr) {
			array.add(s);
		}
		return array;
	}
	
}
