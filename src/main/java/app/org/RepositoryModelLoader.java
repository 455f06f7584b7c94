/*
 * Loads one model by id from a repository with a GraphQL getModel query scoped by organization. It
 * returns the model object, or null when none is found, and serves as the source of originals in
 * DiagramModelCopier.
 */
package app.org;

import graphql.GraphQLClient;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import v.AppLog.ErrorLogger;

public class RepositoryModelLoader implements JsonLookup {

	private String repositroyId;
	private int orgId;
	
	public RepositoryModelLoader(String repositroyId, int orgId) {
		super();
		this.repositroyId = repositroyId;
		this.orgId = orgId;
	}

	@Override
	public JsonObject getJson(String id) {
		final String modelQuery = "query getModel($id: String!){\n" + 
			"getModel(_id: $id) {\n" + 
			"  _id\n" + 
			"  projectId\n" + 
			"  modelType\n" + 
			"  name\n" + 
			"  properties\n" + 
			"}\n" + 
			"}";
		
		JsonObject location = new JsonObject();
		location.addProperty("id", id);
		
		JsonObject data = GraphQLClient.executeGraphQL(repositroyId, modelQuery, location, orgId);
		
		JsonElement jsonElement = data.get("getModel");
		// A missing or non-object result is logged and returned as null. processModels then
		// rebuilds the model from its registry entry.
		if(jsonElement == null || !jsonElement.isJsonObject()){
			ErrorLogger.logError("[ContentRepositoryDiagramModelWriter.loadModel] not found: " + id);
			return null;
		}
		
		return jsonElement.getAsJsonObject();
	}

}
