package core.files;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import app.json.JsonObject2;
import core.archive.ContentRepositoryArchive;
import core.archive.DependencyIndex;
import core.archive.ModelArchive;
import core.archive.ModelDocument;
import core.json.JsonException;
import core.json.JsonObject;
import core.json.JsonParser2;
import core.json.JsonValue;
import core.json.JsonWriter2;
import core.modeljson.ModelJsonReader;
import core.repository.ContentRepository;
import v.AppLog.ErrorLogger;

/**
 * A project file is canonical when it is the project database itself; the packed form (a zip
 * holding the database) is not, and its database can be extracted to a temporary file.
 */
public final class CanonicalFiles {
	private CanonicalFiles() {
	}

	public static boolean isCanonical(File file) {
		return ProjectFormat.isDatabase(file);
	}

	/** The project database to open for the file: extracted when packed; null when it is already one. */
	public static File resolve(File file) {
		return extractOriginal(file);
	}

	/**
	 * A canonical copy of a packed project file (the caller deletes it); null when the file is
	 * already canonical. A packed file that holds no database is an ArchiveException.
	 */
	public static File canonicalize(File file) throws core.archive.ArchiveException {
		if (!ProjectFormat.isPacked(file)) {
			return null;
		}
		File db = extractOriginal(file);
		if (db == null) {
			throw new core.archive.ArchiveException("No project database in " + file);
		}
		return db;
	}

	/**
	 * For a packed project file, its database extracted to a new temporary file the caller
	 * deletes; null when the file is already canonical, or holds no database.
	 */
	public static File extractOriginal(File file) {
		if (!ProjectFormat.isPacked(file)) {
			return null;
		}
		try (ZipFile zip = new ZipFile(file)) {
			for (Enumeration<? extends ZipEntry> e = zip.entries(); e.hasMoreElements();) {
				ZipEntry entry = e.nextElement();
				if (entry.isDirectory()) {
					continue;
				}
				File out = File.createTempFile("vpst_org", ".vpp");
				try (InputStream in = zip.getInputStream(entry); OutputStream os = new FileOutputStream(out)) {
					in.transferTo(os);
				}
				if (ProjectFormat.isDatabase(out)) {
					return out;
				}
				out.delete();
			}
		} catch (IOException ex) {
			ErrorLogger.log(ex);
		}
		return null;
	}

	/**
	 * The project document of a project file (its root object, whose id is the project's): the
	 * "project/.project" entry of a content repository, else the model document of the database.
	 * A file that cannot be read is an IllegalArgumentException.
	 */
	public static JsonObject readInfo(File file) {
		try {
			if (FileChecker.isContentRepository(file)) {
				ContentRepository repository = new ContentRepository();
				try {
					if (!repository.open(file, true)) {
						throw new IOException("Cannot open " + file);
					}
					return ModelJsonReader.readJson(new ContentRepositoryArchive(repository));
				} finally {
					repository.close();
				}
			}
			DependencyIndex index = DependencyIndex.open(file, true, false);
			try {
				return JsonParser2.parse(index.getDocument().getContent());
			} finally {
				index.close();
			}
		} catch (IOException | JsonException ex) {
			throw new IllegalArgumentException("Cannot read the project document of " + file, ex);
		}
	}

	/** The document with all its contents: readInfo reads the whole tree, so it is the one given. */
	public static JsonObject load(JsonObject info) {
		return info;
	}

	/** The revision stored in the project document of the file; -1 when it has none or cannot be read. */
	public static int readRevision(File file) {
		try {
			JsonValue revision = readInfo(file).get("revision");
			return revision != null && revision.getValue() instanceof Number ? ((Number) revision.getValue()).intValue() : -1;
		} catch (IllegalArgumentException ex) {
			ErrorLogger.log(ex);
			return -1;
		}
	}

	/** Stores the revision in the project document of the file. */
	public static void writeRevision(File file, int revision) throws IOException, JsonException {
		if (FileChecker.isContentRepository(file)) {
			ContentRepository repository = new ContentRepository();
			try {
				if (!repository.open(file, false)) {
					throw new IOException("Cannot open " + file);
				}
				ModelArchive archive = new ContentRepositoryArchive(repository);
				JsonObject2 root = ModelJsonReader.readJson(archive);
				root.put("revision", Long.valueOf(revision), false);
				archive.writeEntry(root, ModelJsonReader.PROJECT_ENTRY);
				repository.save(file);
			} finally {
				repository.close();
			}
			return;
		}
		DependencyIndex index = DependencyIndex.open(file, false, false);
		try {
			ModelDocument document = index.getDocument();
			JsonObject2 root = JsonParser2.parse(document.getContent());
			root.put("revision", Long.valueOf(revision), false);
			document.setContent(JsonWriter2.write(root));
			index.saveDocument(document);
		} finally {
			index.close();
		}
	}
}
