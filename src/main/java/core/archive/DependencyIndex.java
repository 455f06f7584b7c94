package core.archive;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.model.DiagramChange;
import app.model.DiffPropertyEntry;
import lib.project.ModelElementInfo;

/**
 * Stand-in for the dependency index of a project file in the modelling engine, whose file format
 * this program does not read. An index is opened over a file and holds the model elements,
 * diagrams and project document put into it (until one is saved, the project model: a root of id
 * "project" and model type VPModel holding nothing); its checksum is the MD5 of the file. The static
 * register/release count the files in use.
 */
public class DependencyIndex {
	private static final Map<File, Integer> REGISTERED = new HashMap<File, Integer>();

	private final File file;
	private final boolean readOnly;
	private final ElementTable elements = new ElementTable();
	private final DiagramTable diagrams = new DiagramTable();
	private final PropertyTable properties = new PropertyTable();
	private final AccessTable accessContexts = new AccessTable();
	private final core.resource.ResourceStore resources = new core.resource.ResourceStore();
	private final ModelElementInfo projectInfo = new ModelElementInfo();
	private ModelDocument document = new ModelDocument("{\"id\":\"project\",\"modelType\":\"VPModel\"}", "{}");
	private boolean closed;

	private DependencyIndex(File file, boolean readOnly) {
		this.file = file;
		this.readOnly = readOnly;
	}

	public static DependencyIndex open(File file, boolean readOnly, boolean create) {
		return new DependencyIndex(file, readOnly);
	}

	public static DependencyIndex open(File file, boolean readOnly, boolean create, File workDir) {
		return open(file, readOnly, create);
	}

	public static DependencyIndex open(File file, boolean readOnly, boolean create, boolean upgrade, Object monitor) {
		return open(file, readOnly, create);
	}

	public static DependencyIndex load(File file, boolean readOnly, boolean create, Object monitor, boolean upgrade) {
		return open(file, readOnly, create);
	}

	public static synchronized void register(File file) {
		REGISTERED.merge(file.getAbsoluteFile(), 1, Integer::sum);
	}

	public static synchronized void release(File file) {
		REGISTERED.computeIfPresent(file.getAbsoluteFile(), (f, n) -> n > 1 ? n - 1 : null);
	}

	public static void copyFile(File from, File to) throws IOException {
		Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
	}

	/** Reads the index from its file; the engine's contents are not read, so it stays as made. */
	public void load() throws SQLException {
		checkOpen();
	}

	public ElementTable elements() { return elements; }
	public ElementTable getInfoTable() { return elements; }
	public ElementTable getItemTable() { return elements; }
	public ElementTable getElements() { return elements; }
	public ElementTable getElementIndex() { return elements; }
	public ElementTable getRoot() { return elements; }
	public ElementTable query() { return elements; }
	public ElementTable getReverseIndex() { return elements; }

	public ElementTable modelEntries() { return elements; }
	public ElementTable archives() { return elements; }

	public DiagramTable getDiagrams() { return diagrams; }
	public DiagramTable diagramEntries() { return diagrams; }
	public DiagramTable diagrams() { return diagrams; }
	public DiagramTable getChanges() { return diagrams; }
	public DiagramTable getDiagramTable() { return diagrams; }
	public DiagramTable getDiagramChanges() { return diagrams; }
	public PropertyTable getPropertyEntries() { return properties; }
	public PropertyTable getEntries() { return properties; }
	/** The shapes' property entries, by shape id. */
	public PropertyTable shapeEntries() { return properties; }
	public PropertyTable shapes() { return properties; }
	/** The resources stored with the project (HTML string properties, images). */
	public core.resource.ResourceStore exportOptions() { return resources; }
	public core.resource.ResourceStore modelElements() { return resources; }
	/** The index seen as a model, whose getDiagrams gives the diagrams. */
	public DependencyIndex getModel() { return this; }

	public ModelElementInfo getProjectInfo() { return projectInfo; }

	/** The id of the root folder: the first element without a parent, or null. */
	public String getRootFolder() {
		for (String id : elements.names()) {
			if (elements.findById(id).getParentId() == null) return id;
		}
		return null;
	}

	public DiagramTable getDiagramIndex() { return diagrams; }
	public PropertyTable getPropertyIndex() { return properties; }
	public ElementTable getArchiveIndex() { return elements; }
	public AccessTable getAccessIndex() { return accessContexts; }

	public ModelDocument getDocument() { return document; }
	public ModelDocument modelDocument() { return document; }
	public ModelDocument getProjectReferences() { return document; }
	public ModelDocument getReferencedProjects() { return document; }

	public void saveDocument(ModelDocument document) {
		if (closed || readOnly) throw new IllegalStateException((closed ? "index closed: " : "read-only index: ") + file);
		this.document = document;
	}

	/** The store the index keeps its tables in: the index itself here. */
	public DependencyIndex getStore() { return this; }

	/** Brings a store an older engine wrote (build 20120407 or before) to the current layout; the stand-in reads no file, so it has none to bring up. */
	public void migrate() {
	}

	/** The MD5 of the index's file, in lower-case hex. */
	public String hash() throws SQLException {
		try (InputStream in = Files.newInputStream(file.toPath())) {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0;) md.update(buf, 0, n);
			StringBuilder sb = new StringBuilder();
			for (byte b : md.digest()) sb.append(String.format("%02x", b));
			return sb.toString();
		} catch (IOException | NoSuchAlgorithmException e) {
			throw new SQLException("cannot read index " + file, e);
		}
	}

	public String getVppChecksum() throws SQLException { return hash(); }

	public void close() { closed = true; }

	public void dispose() {
		closed = true;
		elements.byId.clear();
		diagrams.byId.clear();
	}

	private void checkOpen() throws SQLException {
		if (closed) throw new SQLException("index closed: " + file);
	}

	/** The model elements of the index, by id in the order added. */
	public static class ElementTable {
		private final Map<String, ArchiveElement> byId = new LinkedHashMap<String, ArchiveElement>();

		public void add(ArchiveElement element) { byId.put(element.getId(), element); }

		public ArchiveElement findById(String id) { return byId.get(id); }

		public ArchiveElement findElement(String id) { return findById(id); }
		public ArchiveElement element(String id) { return findById(id); }
		public ArchiveElement findArchive(String id) { return findById(id); }

		/** The ids of the elements, in the order added. */
		public String[] names() { return byId.keySet().toArray(new String[0]); }

		/** The elements of the given names, in the order asked; names the index lacks are left out. */
		public ArchiveElement[] resolve(String[] names) {
			List<ArchiveElement> out = new ArrayList<ArchiveElement>();
			for (String name : names) {
				for (ArchiveElement e : byId.values()) {
					if (name != null && name.equals(e.getName())) { out.add(e); break; }
				}
			}
			return out.toArray(new ArchiveElement[0]);
		}

		/** The elements of the given ids that the index holds, in the order asked. */
		public ArchiveElement[] findByIds(String[] ids) {
			List<ArchiveElement> out = new ArrayList<ArchiveElement>();
			for (String id : ids) {
				ArchiveElement e = byId.get(id);
				if (e != null) out.add(e);
			}
			return out.toArray(new ArchiveElement[0]);
		}

		/** Stores the element in place of the one of its id. */
		public void update(ArchiveElement element) throws IOException {
			byId.put(element.getId(), element);
		}

		public void remove(ArchiveElement element) { byId.remove(element.getId(), element); }

		/** The elements whose parent is the given element. */
		public ArchiveElement[] findChildren(String parentId) {
			List<ArchiveElement> out = new ArrayList<ArchiveElement>();
			for (ArchiveElement e : byId.values()) {
				if (parentId != null && parentId.equals(e.getParentId())) out.add(e);
			}
			return out.toArray(new ArchiveElement[0]);
		}

		/** The state addresses of the elements whose parent is the given one. */
		public String[] childrenOf(String parentId) {
			ArchiveElement[] children = findChildren(parentId);
			String[] out = new String[children.length];
			for (int i = 0; i < children.length; i++) out[i] = children[i].getStateAddress();
			return out;
		}

		public ArchiveElement[] findByType(String type) {
			List<ArchiveElement> out = new ArrayList<ArchiveElement>();
			for (ArchiveElement e : byId.values()) {
				if (type.equals(e.getModelType())) out.add(e);
			}
			return out.toArray(new ArchiveElement[0]);
		}

		public ArchiveElement[] getElementsByType(String type) { return findByType(type); }

		public ArchiveElement[] findByName(String name, String type) { return findByTypeAndName(name, type); }

		/** The elements of the given name and type (callers pass the name first). */
		public ArchiveElement[] findByTypeAndName(String name, String type) {
			List<ArchiveElement> out = new ArrayList<ArchiveElement>();
			for (ArchiveElement e : findByType(type)) {
				if (name.equals(e.getName())) out.add(e);
			}
			return out.toArray(new ArchiveElement[0]);
		}

		/** The elements whose content refers to a Stereotype element of the given name. */
		public ArchiveElement[] findByStereotype(String stereotype) {
			List<ArchiveElement> out = new ArrayList<ArchiveElement>();
			for (ArchiveElement s : findByTypeAndName(stereotype, "Stereotype")) {
				for (ArchiveElement e : findReferences(s.getId())) {
					if (e != s && !out.contains(e)) out.add(e);
				}
			}
			return out.toArray(new ArchiveElement[0]);
		}

		/** The elements whose content names the given id. */
		public ArchiveElement[] findReferences(String id) {
			List<ArchiveElement> out = new ArrayList<ArchiveElement>();
			for (ArchiveElement e : byId.values()) {
				if (e.getContent() != null && e.getContent().contains(id)) out.add(e);
			}
			return out.toArray(new ArchiveElement[0]);
		}

		/**
		 * The elements whose name holds the keyword (case ignored), of the given model types (all
		 * when null or empty), from start, at most limit of them (all when limit is not positive).
		 */
		public ArchiveElement[] search(String keyword, String[] modelTypes, int start, int limit) {
			List<ArchiveElement> out = new ArrayList<ArchiveElement>();
			String k = keyword == null ? "" : keyword.toLowerCase();
			int skipped = 0;
			for (ArchiveElement e : byId.values()) {
				if (modelTypes != null && modelTypes.length > 0 && !contains(modelTypes, e.getModelType())) continue;
				if (e.getName() == null || !e.getName().toLowerCase().contains(k)) continue;
				if (skipped++ < start) continue;
				out.add(e);
				if (limit > 0 && out.size() >= limit) break;
			}
			return out.toArray(new ArchiveElement[0]);
		}

		private static boolean contains(String[] values, String v) {
			for (String s : values) if (s.equals(v)) return true;
			return false;
		}
	}

	/** The diagrams of the index, by id in the order added. */
	public static class DiagramTable implements Iterable<DiagramChange> {
		private final Map<String, DiagramChange> byId = new LinkedHashMap<String, DiagramChange>();

		public void add(DiagramChange diagram) { byId.put(diagram.getId(), diagram); }

		public DiagramChange findById(String id) { return byId.get(id); }
		public DiagramChange getChange(String id) { return findById(id); }
		public DiagramChange find(String id) { return findById(id); }

		/** The diagrams, in the order added. */
		public DiagramChange[] changes() { return byId.values().toArray(new DiagramChange[0]); }

		/** The diagrams of the given names, in the order asked; names the index lacks are left out. */
		public DiagramChange[] resolve(String[] names) {
			List<DiagramChange> out = new ArrayList<DiagramChange>();
			for (String name : names) {
				for (DiagramChange d : byId.values()) {
					if (name != null && name.equals(d.getName())) { out.add(d); break; }
				}
			}
			return out.toArray(new DiagramChange[0]);
		}

		/** The diagrams whose parent is the given model. */
		public List<DiagramChange> changesOf(String modelId) {
			List<DiagramChange> out = new ArrayList<DiagramChange>();
			for (DiagramChange d : byId.values()) {
				if (modelId != null && modelId.equals(d.getParentId())) out.add(d);
			}
			return out;
		}

		@Override
		public Iterator<DiagramChange> iterator() { return byId.values().iterator(); }
	}

	/** The property entries of the index, by table key. */
	public static class PropertyTable {
		private final Map<String, DiffPropertyEntry> byKey = new LinkedHashMap<String, DiffPropertyEntry>();

		public void add(String key, DiffPropertyEntry entry) { byKey.put(key, entry); }

		public DiffPropertyEntry getEntry(String key) { return byKey.get(key); }
		public DiffPropertyEntry findEntry(String key) { return getEntry(key); }
		public DiffPropertyEntry entry(String key) { return getEntry(key); }
		public DiffPropertyEntry find(String key) { return getEntry(key); }

		/** The keys of the entries, in the order added. */
		public String[] names() { return byKey.keySet().toArray(new String[0]); }

		/** The entries of the given names, in the order asked; names the index lacks are left out. */
		public DiffPropertyEntry[] resolve(String[] names) {
			List<DiffPropertyEntry> out = new ArrayList<DiffPropertyEntry>();
			for (String name : names) {
				for (DiffPropertyEntry e : byKey.values()) {
					if (name != null && name.equals(e.getName())) { out.add(e); break; }
				}
			}
			return out.toArray(new DiffPropertyEntry[0]);
		}
	}

	/** The access contexts of the index, by name in the order added. */
	public static class AccessTable {
		private final Map<String, lib.model.AccessContext> byName = new LinkedHashMap<String, lib.model.AccessContext>();

		public void add(lib.model.AccessContext context) { byName.put(context.getName(), context); }

		/**
		 * The contexts of the given names, in the order asked; a name the index lacks is left out,
		 * or, with create, answered by a new context of that name.
		 */
		public lib.model.AccessContext[] resolve(String[] names, boolean create) {
			List<lib.model.AccessContext> out = new ArrayList<lib.model.AccessContext>();
			for (String name : names) {
				lib.model.AccessContext c = byName.get(name);
				if (c == null && create) c = new lib.model.AccessContext(name);
				if (c != null) out.add(c);
			}
			return out.toArray(new lib.model.AccessContext[0]);
		}
	}
}
