package core.model;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import core.diagram.DiagramModel;
import core.project.ProjectDocument;

/**
 * Stand-in for the model repository of the modelling engine, which this program does not hold.
 * The shared instance (getInstance) is the table of model types; a project's instance holds the
 * entries of that project by id. Nothing is read from the engine's type library: types and entries
 * are those registered here.
 */
public class ModelRepository {
	private static final ModelRepository INSTANCE = new ModelRepository(null);

	private final ProjectDocument document;
	private final Map<String, ModelTypeInfo> types = new LinkedHashMap<String, ModelTypeInfo>();
	private final Map<String, ProjectEntry> entries = new LinkedHashMap<String, ProjectEntry>();
	private final Map<String, MetaClass> metaClasses = new LinkedHashMap<String, MetaClass>();
	private boolean initialized;

	public ModelRepository(ProjectDocument document) {
		this.document = document;
	}

	public static ModelRepository getInstance() { return INSTANCE; }

	/** Readies the type table once; later calls do nothing. */
	public synchronized void initialize() {
		initialized = true;
	}

	public boolean isInitialized() { return initialized; }

	public synchronized void registerType(ModelTypeInfo type) { types.put(type.getTypeName(), type); }

	public synchronized String[] getModelTypes() { return types.keySet().toArray(new String[0]); }
	public String[] getModelTypeNames() { return getModelTypes(); }
	public synchronized ModelTypeInfo getModelType(String name) { return types.get(name); }
	public ModelTypeInfo getModelTypeInfo(String name) { return getModelType(name); }
	public ModelTypeInfo getTypeInfo(String name) { return getModelType(name); }
	public ModelTypeInfo findTypeInfo(String name) { return getModelType(name); }
	public ModelTypeInfo findPropertyType(String name) { return getModelType(name); }

	/** The meta class of that name in the type table, one instance per name. */
	public synchronized MetaClass getMetaModelElementByName(String name) {
		MetaClass metaClass = metaClasses.get(name);
		if (metaClass == null) {
			metaClass = new MetaClass(name);
			metaClasses.put(name, metaClass);
		}
		return metaClass;
	}

	public ProjectDocument getDocument() { return document; }
	public ProjectDocument getModel() { return document; }
	public ProjectDocument getProjectLocation() { return document; }
	public ProjectDocument getProject() { return document; }
	public ProjectDocument getWorkspace() { return document; }
	public DiagramModel getDiagramModel() { return getElementRepository(); }
	public DiagramModel getElementRepository() { return document == null ? null : document.getDiagramModel(); }
	public DiagramModel getDocumentContext() { return getElementRepository(); }

	public synchronized void addEntry(ProjectEntry entry) {
		entries.put(entry.getId(), entry);
		entry.setModelRepository(this);
	}

	public synchronized ProjectEntry findEntry(String id) { return id == null ? null : entries.get(id); }
	public ProjectEntry find(String id) { return findEntry(id); }
	public ProjectEntry findById(String id) { return findEntry(id); }
	public ProjectEntry getState(String id) { return findEntry(id); }
	public synchronized Iterator<ProjectEntry> entryIterator() { return entries.values().iterator(); }
	/** The named files of the document's project file. */
	public core.repository.RepositoryEntry[] getEntries() {
		return document == null ? new core.repository.RepositoryEntry[0] : document.getContent().getEntries();
	}
	public void removeEntry(core.repository.RepositoryEntry entry) {
		if (document != null) document.getContent().deleteEntry(entry);
	}

	/** Brings views of the repository up to date; entries are held directly, so nothing is pending. */
	public void refresh() {
	}

	/** Ends the pending model edits; entries are changed directly, so none is pending. */
	public void commitEdits() {
	}
}
