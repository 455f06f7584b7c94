package core.archive;

import java.io.IOException;

import app.json.JsonObject2;
import core.json.JsonException;

/** A project file whose documents are JSON model trees stored under entry names ("project/.project"). */
public interface ModelArchive {
	/** The document of that entry; null if the archive has no such entry. */
	JsonObject2 readEntry(String name) throws IOException, JsonException;

	/** Stores the document under that entry, replacing what was there. */
	void writeEntry(JsonObject2 document, String name) throws IOException;
}
