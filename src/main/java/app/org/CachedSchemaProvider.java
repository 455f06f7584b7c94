package app.org;

import com.google.gson.JsonObject;

/**
 * Stand-in for the modelling engine's cache of model-type schemas of a content repository, which
 * is not part of this program: it holds no schema, so DiagramModelCopier logs and skips each model
 * it would copy.
 */
public class CachedSchemaProvider implements JsonProvider {

	private final String repositoryId;

	public CachedSchemaProvider(String repositoryId) {
		this.repositoryId = repositoryId;
	}

	@Override
	public JsonObject getJson(String modelType) {
		return null;
	}
}
