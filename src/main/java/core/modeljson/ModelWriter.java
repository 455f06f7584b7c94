package core.modeljson;

import app.json.JsonObject2;
import lib.project.ModelElementInfo;

/**
 * Writes the revision data of a project (which project, who, when, which revision, why) into the
 * root object of its model document, where {@link ModelFactory} reads it; data not set is left
 * as the document has it.
 */
public final class ModelWriter {
	static final String PROJECT_ID = "projectId";
	static final String USER = "user";
	static final String AUTHOR = "author";
	static final String DESCRIPTION = "description";
	static final String COMMENT = "comment";
	static final String REVISION = "revision";
	static final String TIMESTAMP = "timestamp";

	private ModelWriter() {
	}

	public static void write(ModelElementInfo info, JsonObject2 root) {
		put(root, PROJECT_ID, info.getProjectId());
		put(root, USER, info.getUser());
		put(root, AUTHOR, info.getAuthor());
		put(root, DESCRIPTION, info.getDescription());
		put(root, COMMENT, info.getComment());
		root.put(REVISION, Long.valueOf(info.getRevision()), false);
		root.put(TIMESTAMP, Long.valueOf(info.getTimestamp()), false);
	}

	public static void writeInfo(ModelElementInfo info, JsonObject2 root) {
		write(info, root);
	}

	private static void put(JsonObject2 root, String key, String value) {
		if (value != null) {
			root.put(key, value, false);
		}
	}
}
