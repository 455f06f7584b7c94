package core.modeljson;

import java.io.IOException;

import app.json.JsonObject2;
import core.archive.ModelArchive;
import core.json.JsonException;
import lib.project.ModelElementInfo;

/** Reads the project document ("project/.project") of a project file and the project information it holds. */
public final class ModelJsonReader {
	public static final String PROJECT_ENTRY = "project/.project";

	private ModelJsonReader() {
	}

	public static JsonObject2 readJson(ModelArchive archive) throws IOException, JsonException {
		JsonObject2 root = archive.readEntry(PROJECT_ENTRY);
		if (root == null) {
			throw new JsonException("No project document in the project file");
		}
		return root;
	}

	public static ModelElementInfo toModelElement(JsonObject2 root) {
		return ModelFactory.create(root);
	}
}
