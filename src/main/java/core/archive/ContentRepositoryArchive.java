/*
 * Adapts a content repository to the ModelArchive interface, one JSON document per named entry.
 * readEntry finds the entry, reads its whole stream into memory and parses the bytes as UTF-8
 * JSON. writeEntry serializes the document to UTF-8 JSON and writes it to the entry of that name,
 * creating the entry first when it is absent.
 */
package core.archive;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import app.json.JsonObject2;
import core.json.JsonException;
import core.json.JsonParser2;
import core.json.JsonWriter2;
import core.repository.ContentRepository;
import core.repository.RepositoryEntry;

/** The model documents of a content repository (a project file held as named files), as UTF-8 JSON entries. */
public class ContentRepositoryArchive implements ModelArchive {
	private final ContentRepository repository;

	public ContentRepositoryArchive(ContentRepository repository) {
		this.repository = repository;
	}

	public JsonObject2 readEntry(String name) throws IOException, JsonException {
		RepositoryEntry entry = repository.findEntry(name);
		// A missing entry gives null rather than an exception, matching the interface's rule for
		// readEntry.
		if (entry == null) {
			return null;
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// try-with-resources closes the entry's stream even when reading fails.
		try (InputStream in = entry.openInputStream()) {
			in.transferTo(bytes);
		}
		// Decoding waits until every byte is in, so a multi-byte UTF-8 character split across
		// reads stays whole.
		return JsonParser2.parse(new String(bytes.toByteArray(), StandardCharsets.UTF_8));
	}

	public void writeEntry(JsonObject2 document, String name) throws IOException {
		RepositoryEntry entry = repository.findEntry(name);
		if (entry == null) {
			entry = repository.createEntry(name);
		}
		try (OutputStream out = entry.openOutputStream()) {
			out.write(JsonWriter2.write(document).getBytes(StandardCharsets.UTF_8));
		}
	}
}
