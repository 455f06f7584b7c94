package core.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import core.diagram.DiagramElement;
import core.diagram.DiagramModel;
import core.diagram.DiagramShape;

/**
 * Stand-in for an entry of a loaded project in the modelling engine (a model, a wireframe state,
 * a tagged value, a stored file): its id, name, type, model properties, children and sub-diagrams,
 * as its callers read them.
 */
public class ProjectEntry implements ModelObject, ProjectNode {
	private String id;
	private String name;
	private String nickname;
	private String modelType;
	private String path;
	private byte[] content;
	private int addToRepository;
	private ModelRepository modelRepository;
	private ProjectEntry parentEntry;
	private final Map<String, Object> properties = new HashMap<String, Object>();
	private final List<ProjectEntry> children = new ArrayList<ProjectEntry>();
	private final List<DiagramElement> subDiagrams = new ArrayList<DiagramElement>();
	private final List<DiagramShape> modelViews = new ArrayList<DiagramShape>();

	public ProjectEntry() {
	}

	public ProjectEntry(String id, String name, String modelType) {
		this.id = id;
		this.name = name;
		this.modelType = modelType;
	}

	/** The first child of the given model type; with create, a new one (from maker) is added when there is none. */
	@SuppressWarnings("unchecked")
	protected <T extends ProjectEntry> T child(String modelType, boolean create, java.util.function.Supplier<T> maker) {
		ProjectEntry[] found = toChildrenArray(modelType);
		if (found.length > 0) return (T) found[0];
		if (!create) return null;
		T made = maker.get();
		made.setModelType(modelType);
		addChild(made);
		return made;
	}

	public String getId() { return id; }
	/** An entry is shown by its id. */
	@Override
	public String toString() { return id; }
	public void setId(String id) { this.id = id; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	/** The name shown for the entry; its name unless a nickname is set. */
	public String getNickname() { return nickname != null ? nickname : name; }
	public void setNickname(String nickname) { this.nickname = nickname; }
	public String getModelType() { return modelType; }
	public void setModelType(String modelType) { this.modelType = modelType; }
	public String getPath() { return path; }
	public void setPath(String path) { this.path = path; }
	public byte[] getContent() { return content; }
	public void setContent(byte[] content) { this.content = content; }
	public int getAddToRepository() { return addToRepository; }
	public void setAddToRepository(int addToRepository) { this.addToRepository = addToRepository; }
	/** The repository the entry was added to; for a child (an attribute, a step, …) its parent's. */
	public ModelRepository getModelRepository() {
		return modelRepository != null || parentEntry == null ? modelRepository : parentEntry.getModelRepository();
	}
	public void setModelRepository(ModelRepository modelRepository) { this.modelRepository = modelRepository; }

	public void setModelProperty(String key, Object value) { properties.put(key, value); }
	protected Object getModelProperty(String key) { return properties.get(key); }

	/** The property holding a model (e.g. "references", the entry whose "Reference" children are the references); with create, an empty one is set when there is none. */
	public ProjectEntry getModelPropertyAsMetaModelElementCollection(String key, boolean create) {
		Object v = properties.get(key);
		if (v == null && create) {
			v = new ProjectEntry(getId() + "_" + key, null, key);
			properties.put(key, v);
		}
		return v instanceof ProjectEntry ? (ProjectEntry) v : null;
	}

	public String getModelPropertyAsString(String key) {
		Object v = properties.get(key);
		return v == null ? null : v.toString();
	}

	public boolean getModelPropertyAsBoolean(String key) {
		Object v = properties.get(key);
		return v instanceof Boolean ? (Boolean) v : v != null && Boolean.parseBoolean(v.toString());
	}

	public int getModelPropertyAsInt(String key) {
		Object v = properties.get(key);
		if (v instanceof Number) return ((Number) v).intValue();
		try {
			return v == null ? 0 : Integer.parseInt(v.toString().trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** The property as HTML: its text with the markup characters escaped (kept as is when html). */
	public String getModelPropertyAsHTMLString(String key, boolean html) {
		String v = getModelPropertyAsString(key);
		if (v == null || html) return v;
		return v.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	public void addChild(ProjectEntry child) {
		children.add(child);
		child.parentEntry = this;
	}

	/** The entry's position among its parent's children; -1 without a parent. The flag is not used. */
	public int getIndexInParent(boolean flag) {
		return parentEntry == null ? -1 : parentEntry.children.indexOf(this);
	}
	public Iterator<ProjectEntry> childIterator() { return children.iterator(); }
	public ProjectEntry[] toChildrenArray() { return children.toArray(new ProjectEntry[0]); }
	public ProjectEntry getParent() { return parentEntry; }

	/** The children of that model type. */
	public ProjectEntry[] toChildrenArray(String modelType) {
		List<ProjectEntry> list = new ArrayList<ProjectEntry>();
		for (ProjectEntry child : children) {
			if (modelType.equals(child.getModelType())) list.add(child);
		}
		return list.toArray(new ProjectEntry[0]);
	}

	public ProjectEntry[] toMetaModelElementArray(String modelType) { return toChildrenArray(modelType); }
	public boolean isMetaModelElementEmpty(String modelType) { return toChildrenArray(modelType).length == 0; }

	/** The meta model the entry's type belongs to: the shared type table. */
	public ModelRepository getMetaModel() { return ModelRepository.getInstance(); }

	public void addSubDiagram(DiagramElement diagram) { subDiagrams.add(diagram); }
	public DiagramElement[] toSubDiagramArray() { return subDiagrams.toArray(new DiagramElement[0]); }

	/** The shapes that show this entry. */
	public void addModelView(DiagramShape shape) { modelViews.add(shape); }
	public int modelViewCount() { return modelViews.size(); }
	public DiagramShape getModelView(int index) { return modelViews.get(index); }

	/** The first shape showing this entry on a diagram of that diagram model; null when none does. */
	public DiagramShape getMasterModelViewDiagramElement(DiagramModel diagramModel) {
		for (DiagramShape shape : modelViews) {
			if (shape.getDiagram() != null && shape.getDiagram().getDiagramModel() == diagramModel) return shape;
		}
		return null;
	}
}
