package core.modeljson;

import app.json.JsonObject2;
import core.json.JsonValue;
import lib.project.ModelElementInfo;

/**
 * The project information held in the root object of a project's model document: the element
 * itself (id, name, model type) and its revision data, read from the values {@link ModelWriter}
 * writes.
 */
public final class ModelFactory {

	private ModelFactory() {
	}

	public static ModelElementInfo create(JsonObject2 root) {
		ModelElementInfo info = new ModelElementInfo(root.getId(), root.getType(), null, null);
		info.setProjectId(text(root, ModelWriter.PROJECT_ID));
		info.setUser(text(root, ModelWriter.USER));
		info.setAuthor(text(root, ModelWriter.AUTHOR));
		info.setDescription(text(root, ModelWriter.DESCRIPTION));
		info.setComment(text(root, ModelWriter.COMMENT));
		Object revision = value(root, ModelWriter.REVISION);
		if (revision instanceof Number) {
			info.setRevision(((Number) revision).intValue());
		}
		Object time = value(root, ModelWriter.TIMESTAMP);
		if (time instanceof Number) {
			info.setTimestamp(((Number) time).longValue());
		}
		return info;
	}

	private static Object value(JsonObject2 root, String key) {
		JsonValue v = root.get(key);
		return v == null ? null : v.getValue();
	}

	private static String text(JsonObject2 root, String key) {
		Object v = value(root, key);
		return v == null ? null : v.toString();
	}
}
