package core.model;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

/** Reads one value from a JSON object stored in a file. */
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
}
