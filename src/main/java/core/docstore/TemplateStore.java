/*
 * Keeps a template database's templates, folders, styles, table styles, Word templates and
 * settings in the maps of a Content, reaching them only through the copy that
 * TemplateDb.beginTransaction places in db.content. Every instance method goes through content(),
 * so calling one before beginTransaction or after commit or rollback throws IllegalStateException.
 * The static version methods read db.content without that check, so they also need an open
 * transaction. Changes reach other handles of the same file only when commit puts the copy back.
 */
package core.docstore;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import core.docmodel.DocTemplate;
import core.docmodel.TableStyle;
import core.docmodel.Template;
import core.docmodel.TemplateFolder;
import core.docmodel.TemplateItem;
import core.docmodel.TemplateSettings;
import core.docmodel.TemplateStyle;

/**
 * Stand-in for the modelling engine's tables of the document-template database (the engine is not
 * part of this program; see TemplateDb): templates, folders, styles, table styles, Word templates
 * and the settings, each entry with who changed it last, and the repository's version and the
 * lowest client version it takes. It works on the open transaction of its database and holds what is
 * put into it; its schema is always up to date.
 */
public class TemplateStore {

	/** The content of one database. */
	static final class Content {
		/**
		 * A new Content starts at 0, and increaseVersion adds one within the transaction copy.
		 */
		int version;
		String minVersion = "";
		/**
		 * Each map is keyed by entry id and keeps first-insertion order; putting an existing id
		 * again replaces the value in place.
		 */
		final Map<String, Template> templates = new LinkedHashMap<String, Template>();
		final Map<String, TemplateFolder> folders = new LinkedHashMap<String, TemplateFolder>();
		final Map<String, TemplateStyle> styles = new LinkedHashMap<String, TemplateStyle>();
		final Map<String, TableStyle> tableStyles = new LinkedHashMap<String, TableStyle>();
		final Map<String, DocTemplate> docTemplates = new LinkedHashMap<String, DocTemplate>();
		/**
		 * Who changed an entry last, keyed as kind, colon and id, for example "folder:f1", plus
		 * the single key "settings".
		 */
		final Map<String, String> modifiedBy = new LinkedHashMap<String, String>();
		/**
		 * Word template id to the file path given to setDocTemplateModifiedBy, read back by
		 * findTemplatePath.
		 */
		final Map<String, String> paths = new LinkedHashMap<String, String>();
		TemplateSettings settings;

		/**
		 * Shallow copy: new maps holding the same entry objects, so a rollback undoes adds,
		 * removals and replacements but not changes made on the entry objects themselves.
		 */
		Content copy() {
			Content c = new Content();
			c.version = version;
			c.minVersion = minVersion;
			c.templates.putAll(templates);
			c.folders.putAll(folders);
			c.styles.putAll(styles);
			c.tableStyles.putAll(tableStyles);
			c.docTemplates.putAll(docTemplates);
			c.modifiedBy.putAll(modifiedBy);
			c.paths.putAll(paths);
			c.settings = settings;
			return c;
		}
	}

	/** One table of entries by id. */
	public final class Table<T extends TemplateItem> {
		/**
		 * "style" selects the styles map and any other value the table-style map; it also prefixes
		 * the keys this table writes into modifiedBy.
		 */
		private final String kind;

		Table(String kind) {
			this.kind = kind;
		}

		@SuppressWarnings("unchecked")
		private Map<String, T> rows() {
			// Looked up on every call, so a Table kept across transactions always works on the
			// currently open copy.
			Content c = content();
			return (Map<String, T>) ("style".equals(kind) ? c.styles : c.tableStyles);
		}

		public T find(String id, boolean includeDeleted) throws SQLException {
			return rows().get(id);
		}

		public boolean insert(T item, boolean replace) throws SQLException {
			// With replace false, an existing id keeps its entry and false is returned; otherwise
			// the item is put and true returned.
			if (!replace && rows().containsKey(item.getId())) {
				return false;
			}
			rows().put(item.getId(), item);
			return true;
		}

		public boolean update(T item) throws SQLException {
			// Puts even when the id is new; the result tells whether an entry existed, so updating
			// an unknown id adds it and returns false.
			return rows().put(item.getId(), item) != null;
		}

		public boolean delete(String id) throws SQLException {
			return rows().remove(id) != null;
		}

		public boolean setModifiedBy(String id, String user) throws SQLException {
			// Records the user under "style:id" or "tableStyle:id", and only when the entry
			// exists.
			return modifiedBy(kind, rows(), id, user);
		}
	}

	private final TemplateDb db;
	public final Table<TemplateStyle> styles = new Table<TemplateStyle>("style");
	public final Table<TableStyle> tableStyles = new Table<TableStyle>("tableStyle");

	public TemplateStore(TemplateDb db) {
		this.db = db;
	}

	private Content content() {
		if (db.content == null) {
			throw new IllegalStateException("no transaction");
		}
		return db.content;
	}

	/**
	 * Returns false and records nothing when rows has no entry for id; otherwise it stores the
	 * user under kind, colon and id, so setFolderModifiedBy("f1", u) writes "folder:f1".
	 */
	private boolean modifiedBy(String kind, Map<String, ?> rows, String id, String user) {
		if (!rows.containsKey(id)) {
			return false;
		}
		content().modifiedBy.put(kind + ":" + id, user);
		return true;
	}

	public static int getCurrentVersion(TemplateDb db) throws SQLException {
		return db.content.version;
	}

	public static void increaseVersion(TemplateDb db) throws SQLException {
		// Changes only the transaction copy, for example 3 to 4, and the change lasts only if
		// commit follows.
		db.content.version++;
	}

	public boolean isUpToDate() throws SQLException {
		return true;
	}

	public void migrate() throws SQLException {
	}

	public String getMinVersion() throws SQLException {
		return content().minVersion;
	}

	public void setMinVersion(String version) throws SQLException {
		content().minVersion = version;
	}

	/** The stored file of the Word template of the given id as it was at the given version. */
	public String findTemplatePath(String id, long version) throws SQLException {
		DocTemplate t = content().docTemplates.get(id);
		// Null when no Word template has the id or its version is above the one asked. With
		// version 5 stored, asking for 4 gives null, and asking for 5 or 7 gives the recorded
		// path, which is itself null if none was recorded.
		return t == null || t.getVersion() > version ? null : content().paths.get(id);
	}

	public Template findTemplate(String id) throws SQLException {
		return content().templates.get(id);
	}

	public boolean insertTemplate(Template t, String templateContent, boolean replace) throws SQLException {
		// Puts regardless of replace, overwriting any entry with the same id, and always returns
		// true.
		content().templates.put(t.getId(), t);
		return true;
	}

	public boolean updateTemplate(Template t, String templateContent) throws SQLException {
		return content().templates.put(t.getId(), t) != null;
	}

	public boolean deleteTemplate(String id) throws SQLException {
		return content().templates.remove(id) != null;
	}

	public boolean setTemplateModifiedBy(String id, String user) throws SQLException {
		return modifiedBy("template", content().templates, id, user);
	}

	public TemplateFolder findFolder(String id, boolean includeDeleted) throws SQLException {
		return content().folders.get(id);
	}

	public boolean insertFolder(TemplateFolder f) throws SQLException {
		content().folders.put(f.getId(), f);
		return true;
	}

	public boolean updateFolder(TemplateFolder f) throws SQLException {
		return content().folders.put(f.getId(), f) != null;
	}

	public boolean deleteFolder(String id) throws SQLException {
		return content().folders.remove(id) != null;
	}

	public boolean setFolderModifiedBy(String id, String user) throws SQLException {
		return modifiedBy("folder", content().folders, id, user);
	}

	public DocTemplate findDocTemplate(String id) throws SQLException {
		return content().docTemplates.get(id);
	}

	public boolean insertDocTemplate(DocTemplate t, boolean replace) throws SQLException {
		content().docTemplates.put(t.getId(), t);
		return true;
	}

	public boolean updateDocTemplate(DocTemplate t) throws SQLException {
		return content().docTemplates.put(t.getId(), t) != null;
	}

	public boolean deleteDocTemplate(String id) throws SQLException {
		return content().docTemplates.remove(id) != null;
	}

	/** Records who changed the Word template and the file its content is kept in. */
	public boolean setDocTemplateModifiedBy(String id, String user, String path) throws SQLException {
		// The path is recorded first, and even when no Word template has this id, while the user
		// is recorded only when one does.
		content().paths.put(id, path);
		return modifiedBy("docTemplate", content().docTemplates, id, user);
	}

	/** The Word templates changed in versions after the given one. */
	public DocTemplate[] getDocTemplatesSince(int version) throws SQLException {
		List<DocTemplate> result = new ArrayList<DocTemplate>();
		for (DocTemplate t : content().docTemplates.values()) {
			// Only strictly later versions match: with versions 2, 3 and 5 stored, asking since 3
			// returns just the one at 5. Order follows first insertion, and no match gives an
			// empty array.
			if (t.getVersion() > version) {
				result.add(t);
			}
		}
		return result.toArray(new DocTemplate[result.size()]);
	}

	public TemplateSettings getSettings() throws SQLException {
		return content().settings;
	}

	public void insertSettings(TemplateSettings settings) throws SQLException {
		// insertSettings and updateSettings both simply replace the one settings object.
		content().settings = settings;
	}

	public void updateSettings(TemplateSettings settings) throws SQLException {
		content().settings = settings;
	}

	public boolean setSettingsModifiedBy(String user) throws SQLException {
		// Uses a single fixed key and returns true even when no settings are stored.
		content().modifiedBy.put("settings", user);
		return true;
	}

	public void close() {
	}
}
