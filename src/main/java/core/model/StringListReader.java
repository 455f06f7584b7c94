package core.model;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import core.json.JsonObject;
import core.json.JsonValue;
import core.json.ModelReference;

/** Reads values from model JSON: one value of an object stored in a file, the ids an element refers to. */
public final class StringListReader {
	private StringListReader() {
	}

	/** The string value under the key, or null where the file, the object or the key is missing. */
	public static Object readValue(String filePath, String key) throws IOException {
		if (filePath == null || !new File(filePath).isFile()) {
			return null;
		}
		try (Reader in = new FileReader(filePath)) {
			JsonElement root = new JsonParser().parse(in);
			JsonElement value = root.isJsonObject() ? root.getAsJsonObject().get(key) : null;
			return value == null || value.isJsonNull() ? null : value.getAsString();
		}
	}

	/** The ids of the elements the element's values refer to (nested objects and arrays included), in order. */
	public static String[] readStringList(JsonObject element) {
		List<String> ids = new ArrayList<String>();
		addReferences(element, ids);
		return ids.toArray(new String[ids.size()]);
	}

	private static void addReferences(Object value, List<String> ids) {
		if (value instanceof ModelReference) {
			String id = ((ModelReference) value).getId();
			if (id != null && !ids.contains(id)) {
				ids.add(id);
			}
		} else if (value instanceof JsonObject) {
			for (JsonValue v : ((JsonObject) value).getChildren()) {
				addReferences(v.getValue(), ids);
			}
		} else if (value instanceof Object[]) {
			for (Object item : (Object[]) value) {
				addReferences(item, ids);
			}
		}
	}
}
