package lib.project;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import core.model.ProjectEntry;
import model.core.ModelElement;

/**
 * Stand-in for a project file opened for reading by the modelling engine, whose file format this
 * program does not read: its diagram, model and file stores hold only what is put into them, so a
 * project opened from a file is empty.
 */
public class Project {
	private final File file;
	private final DiagramStore diagramStore = new DiagramStore();
	private final ModelStore modelStore = new ModelStore();
	private final FileStore fileStore = new FileStore();

	private Project(File file) {
		this.file = file;
	}

	public static Project open(File file, boolean readOnly, boolean create) {
		return new Project(file);
	}

	public File getFile() { return file; }
	public DiagramStore getDiagramStore() { return diagramStore; }
	public ModelStore getModelStore() { return modelStore; }
	public FileStore getFileStore() { return fileStore; }

	public void close() {
		diagramStore.byId.clear();
		modelStore.byId.clear();
		fileStore.byPath.clear();
	}

	/** The diagrams of the project, by id. */
	public static class DiagramStore {
		private final Map<String, Diagram> byId = new LinkedHashMap<String, Diagram>();

		public void add(Diagram diagram) { byId.put(diagram.getId(), diagram); }

		public Diagram findDiagram(String id) { return byId.get(id); }

		public Diagram[] findDiagramsByType(String type) {
			List<Diagram> out = new ArrayList<Diagram>();
			for (Diagram d : byId.values()) {
				if (type.equals(d.getType())) out.add(d);
			}
			return out.toArray(new Diagram[0]);
		}
	}

	/** The model elements of the project, by id. */
	public static class ModelStore {
		private final Map<String, ModelElement> byId = new LinkedHashMap<String, ModelElement>();

		public void add(ModelElement element) { byId.put(element.getId(), element); }

		/** The elements of the given ids that the project holds, in the order asked. */
		public ModelElement[] findModelElements(String[] ids) {
			List<ModelElement> out = new ArrayList<ModelElement>();
			for (String id : ids) {
				ModelElement e = byId.get(id);
				if (e != null) out.add(e);
			}
			return out.toArray(new ModelElement[0]);
		}
	}

	/** The files stored in the project, by path. */
	public static class FileStore {
		private final Map<String, ProjectEntry> byPath = new LinkedHashMap<String, ProjectEntry>();

		public void add(ProjectEntry file) { byPath.put(file.getPath(), file); }

		/** The files whose path starts with the prefix. */
		public ProjectEntry[] listFiles(String prefix) {
			List<ProjectEntry> out = new ArrayList<ProjectEntry>();
			for (ProjectEntry e : byPath.values()) {
				if (e.getPath() != null && e.getPath().startsWith(prefix)) out.add(e);
			}
			return out.toArray(new ProjectEntry[0]);
		}
	}
}
