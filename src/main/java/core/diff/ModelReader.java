package core.diff;

import app.json.JsonObject2;
import core.json.JsonValue;

/**
 * Finds the model part of a project document's JSON tree: the object that holds the referenced
 * projects (its "projects" value, each with "projectId" and "path").
 */
public final class ModelReader {
	private ModelReader() {
	}

	/** The document itself or the first object nested in it (depth first) holding "projects"; null if none. */
	public static JsonObject2 read(JsonObject2 document) {
		if (document == null) {
			return null;
		}
		if (document.get("projects") != null) {
			return document;
		}
		for (JsonValue v : document.getChildren()) {
			for (Object item : v.getItems()) {
				JsonObject2 found = item instanceof JsonObject2 ? read((JsonObject2) item) : null;
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
