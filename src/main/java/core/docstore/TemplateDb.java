package core.docstore;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import core.docmodel.DbDialect;

/**
 * Stand-in for the modelling engine's document-template database (a SQLite file the engine writes;
 * the engine is not part of this program). It reads and writes no database format: the content is
 * held in memory under the file's path for as long as the server runs, create makes an empty file
 * there, and a transaction works on a copy that commit keeps and rollback drops.
 */
public class TemplateDb {

	private static final Map<String, TemplateStore.Content> DATABASES = new HashMap<String, TemplateStore.Content>();

	private final String key;
	TemplateStore.Content content;

	private TemplateDb(String key) {
		this.key = key;
	}

	private static String keyOf(File file) {
		try {
			return file.getCanonicalPath();
		} catch (IOException ex) {
			return file.getAbsolutePath();
		}
	}

	public static TemplateDb open(String name, File file, DbDialect dialect, boolean readOnly) {
		return new TemplateDb(keyOf(file));
	}

	public static TemplateDb create(String name, File file, DbDialect dialect) throws IOException {
		file.createNewFile();
		synchronized (DATABASES) {
			DATABASES.put(keyOf(file), new TemplateStore.Content());
		}
		return new TemplateDb(keyOf(file));
	}

	public void beginTransaction() {
		synchronized (DATABASES) {
			TemplateStore.Content stored = DATABASES.get(key);
			content = stored == null ? new TemplateStore.Content() : stored.copy();
		}
	}

	public void commit() {
		synchronized (DATABASES) {
			if (content != null) {
				DATABASES.put(key, content);
			}
			content = null;
		}
	}

	public void rollback() {
		content = null;
	}
}
