package core.modeljson;

import app.json.JsonObject2;
import lib.project.ModelElementInfo;

/** Writes the project information back into the project document of a project file. */
public final class ModelJsonWriter {

	private ModelJsonWriter() {
	}

	public static void write(ModelElementInfo info, JsonObject2 root) {
		ModelWriter.write(info, root);
	}
}
