package core.project;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

import core.archive.DependencyIndex;
import core.cache.ModelCache;
import core.diagram.DiagramModel;
import core.importer.ImportOptions;
import core.model.ModelRepository;
import lib.project.ModelElementInfo;

/**
 * Stand-in for a project document of the modelling engine, which this program does not hold and
 * whose project file format it does not read. A document is opened over a project file and holds
 * a diagram model and a model repository: diagrams are only those added. A project file that is
 * an archive is opened as its content (its named files), each named file an entry of the model
 * repository by its name, and saving writes the content back with the entries removed since; any
 * other file is copied as it is. The open documents are tracked until disposed.
 */
public class ProjectDocument {
	private static final Set<ProjectDocument> OPEN = Collections.newSetFromMap(new IdentityHashMap<ProjectDocument, Boolean>());

	private final boolean enabled;
	private final boolean headless;
	private File projectFile;
	private String projectName;
	private boolean saved = true;
	private final core.document.ProjectMetadata metadata = new core.document.ProjectMetadata();
	private final java.util.Map<String, core.table.Table> tables = new java.util.LinkedHashMap<String, core.table.Table>();
	private int loadCount;
	private Object userStoryResolver;
	private static app.ui.ScaleQuality scaleQuality;
	private DiagramModel diagramModel = new DiagramModel(this);
	private ModelRepository modelRepository = new ModelRepository(this);
	private final ModelCache modelCache = new ModelCache(this);
	private final ModelElementInfo projectInfo = new ModelElementInfo();
	private final app.reference.ReferenceTable references = new app.reference.ReferenceTable();
	private core.archive.DependencyIndex folderTree;
	private final core.resource.ResourceStore resourceStore = new core.resource.ResourceStore();
	private final ServerProject serverProject = new ServerProject();
	private final DbSettings dbSettings = new DbSettings();

	/** The team-server project the document was opened from (its id is set by who opens it). */
	public static class ServerProject {
		private String twId;

		public String getTwId() { return twId; }
		public void setTwId(String twId) { this.twId = twId; }
	}

	/** The database settings of the project's data modelling: the SQL dialect its types are shown in. */
	public static class DbSettings {
		private String dialect;

		public String getDialect() { return dialect; }
		public void setDialect(String dialect) { this.dialect = dialect; }
	}
	private final core.repository.ContentRepository content = new core.repository.ContentRepository();
	private boolean archive;
	private final ProjectSettings settings = new ProjectSettings();

	/** The image scaling setting documents are given at start. */
	public static void setScaleQuality(app.ui.ScaleQuality quality) {
		scaleQuality = quality;
	}

	public ProjectDocument() {
		this(true, true);
	}

	public ProjectDocument(boolean enabled, boolean headless) {
		this.enabled = enabled;
		this.headless = headless;
	}

	public boolean isEnabled() { return enabled; }
	public boolean isHeadless() { return headless; }

	/** How many times a project file was opened into this document. */
	public int getBaseCount() { return loadCount; }
	public int getCount() { return getBaseCount(); }

	public void setUserStoryResolver(Object resolver) { this.userStoryResolver = resolver; }
	public Object getUserStoryResolver() { return userStoryResolver; }

	/** Called by an import task once it has opened the file. */
	synchronized void opened(File file) {
		projectFile = file;
		if (projectName == null) {
			String n = file.getName();
			int dot = n.lastIndexOf('.');
			projectName = dot > 0 ? n.substring(0, dot) : n;
		}
		diagramModel = new DiagramModel(this);
		modelRepository = new ModelRepository(this);
		modelCache.clear();
		archive = content.open(file, false);
		// the file's named entries are the project's entries, each by its name
		for (core.repository.RepositoryEntry entry : content.getEntries()) {
			modelRepository.addEntry(new core.model.ProjectEntry(entry.getName(), entry.getName(), null));
		}
		loadCount++;
		saved = true;
		synchronized (OPEN) {
			OPEN.add(this);
		}
	}

	public ImportTask createImportTask(File file, ImportOptions options, boolean upgrade, Object monitor) {
		return new ImportTask(this, file, options, monitor);
	}

	public ImportTask createOpenTask(File file, ImportOptions options, boolean upgrade, Object monitor) {
		return createImportTask(file, options, upgrade, monitor);
	}

	public ImportTask createOpenAction(File file, ImportOptions options, boolean upgrade, Object monitor) {
		return createImportTask(file, options, upgrade, monitor);
	}

	public ImportTask createOpenProjectTimeTakingAction(File file, ImportOptions options, boolean upgrade, Object monitor) {
		return createImportTask(file, options, upgrade, monitor);
	}

	public ImportTask load(File file, ImportOptions options, boolean upgrade, Object monitor) {
		return createImportTask(file, options, upgrade, monitor);
	}

	public ImportTask open(File file, ImportOptions options, boolean upgrade, Object monitor) {
		return createImportTask(file, options, upgrade, monitor);
	}

	/** Opens the file at once; false when it could not be opened. */
	public boolean open(File file, boolean upgrade, Object monitor) {
		try {
			createImportTask(file, null, upgrade, monitor).run();
			return true;
		} catch (RuntimeException e) {
			return false;
		}
	}

	public boolean load(File file, boolean upgrade, Object monitor) {
		return open(file, upgrade, monitor);
	}

	/** The model of an opened project is held whole from the open on; a document never opened has none to load. */
	public void ensureLoaded() {
		if (loadCount == 0) {
			throw new IllegalStateException("No project file opened");
		}
	}

	/** Brings an opened project up to the current format; the stand-in holds no older format. */
	public void upgrade() {
		saved = false;
	}

	public void prepareForSave() {
	}

	/** Writes the project to the given file; false when nothing is open or the copy fails. */
	public boolean save(File target) {
		if (projectFile == null) return false;
		try {
			if (archive) {
				content.save(target);
			} else if (!target.getAbsoluteFile().equals(projectFile.getAbsoluteFile())) {
				Files.copy(projectFile.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
			}
			saved = true;
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	/** Saves to the given file and keeps working on it. */
	public boolean saveAs(File target, Object monitor, boolean backup, boolean compress, boolean async) {
		if (!save(target)) return false;
		projectFile = target;
		return true;
	}

	public void setSaved(boolean saved) { this.saved = saved; }
	public boolean isSaved() { return saved; }

	public String getProjectName() { return projectName; }
	public void setProjectName(String projectName) { this.projectName = projectName; }
	public File getProjectFile() { return projectFile; }
	/** The named files of the opened project file, none where it is not an archive. */
	public core.repository.ContentRepository getContent() { return content; }
	public ProjectSettings getSettings() { return settings; }
	public File file() { return projectFile; }
	public ModelElementInfo getProjectInfo() { return projectInfo; }
	public app.reference.ReferenceTable getReferences(boolean create) { return references; }

	/** The element index of the opened project file, opened read-only on first use. */
	public core.archive.DependencyIndex getFolderTree() {
		if (folderTree == null) folderTree = core.archive.DependencyIndex.open(projectFile, true, false);
		return folderTree;
	}

	public DiagramModel getDiagramModel() { return diagramModel; }
	public DiagramModel getRootDiagram() { return diagramModel; }
	public DiagramModel getElements() { return diagramModel; }
	public core.resource.ResourceStore getResourceStore() { return resourceStore; }
	public ServerProject getTwProject() { return serverProject; }
	public DbSettings getDbSettings(boolean create) { return dbSettings; }
	public DiagramModel getDiagrams() { return diagramModel; }
	public DiagramModel getDiagramManager() { return diagramModel; }
	public DiagramModel getElementIndex() { return diagramModel; }
	public DiagramModel getDiagramRenderer() { return diagramModel; }

	public ModelRepository getModelRepository() { return modelRepository; }
	public base.fs.ProjectFileSystem getFileSystem() { return new base.fs.ProjectFileSystem(modelRepository); }
	public ModelRepository getModelRoot() { return modelRepository; }
	/** A capture query over this project's model repository. */
	public core.model.CaptureQuery getQuery() { return new core.model.CaptureQuery(modelRepository); }
	public ModelRepository getRootModel() { return modelRepository; }
	public ModelRepository getModelStore() { return modelRepository; }
	public ModelRepository getProjectModel() { return modelRepository; }
	public ModelRepository getModel() { return modelRepository; }
	public ModelRepository getModelManager() { return modelRepository; }
	public ModelRepository getRepository() { return modelRepository; }
	public ModelRepository getEntries() { return modelRepository; }
	public ModelRepository getEntryIndex() { return modelRepository; }
	public ModelRepository getEntryRegistry() { return modelRepository; }
	public ModelRepository getProjectEntries() { return modelRepository; }
	public ModelRepository getWireframeStore() { return modelRepository; }

	public ModelCache modelCache() { return modelCache; }

	/** The project information, which carries the project's revision. */
	public ModelElementInfo revisions(boolean create) { return projectInfo; }
	public ModelElementInfo exportSettings(boolean create) { return projectInfo; }
	/** The check-in stamp the project file carries. */
	public core.document.ProjectMetadata getMetadata() { return metadata; }

	/** The document is its own workspace: its model repository is the model editor, its diagram model the diagram cache. */
	public ProjectDocument getWorkspace() { return this; }
	public ModelRepository getModelEditor() { return modelRepository; }
	public DiagramModel getDiagramCache() { return diagramModel; }

	public void addTable(core.table.Table table) { tables.put(table.getName(), table); }
	/** The project table of that name; null when there is none. */
	public core.table.Table findTable(String name) { return tables.get(name); }

	/** The dependency index of the opened project file. */
	public DependencyIndex getDependencyIndex() {
		return projectFile == null ? null : DependencyIndex.open(projectFile, true, false);
	}

	public static void dispose(ProjectDocument document) {
		if (document == null) return;
		synchronized (OPEN) {
			OPEN.remove(document);
		}
		document.diagramModel.dispose();
		document.modelCache.release();
	}

	public static void close(ProjectDocument document) { dispose(document); }
	public static void release(ProjectDocument document) { dispose(document); }

	public static void disposeAll() {
		ProjectDocument[] all;
		synchronized (OPEN) {
			all = OPEN.toArray(new ProjectDocument[0]);
		}
		for (ProjectDocument d : all) dispose(d);
	}
}
