package core.resolve;

import core.diagram.DiagramShape;
import core.model.DiagramRef;
import core.model.ProjectEntry;

/**
 * Stand-in for what the modelling engine resolves a model reference to: the kind of thing it
 * points at, as a number (0 to 5 are the kinds a published page can show), its name, description
 * and URL, and the model, diagram or shape it points at (see ShapeKindResolver).
 */
public class ShapeKindSource {
	private final int kind;
	private String displayName;
	private String description;
	private String url;
	private ProjectEntry model;
	private DiagramRef diagramRef;
	private DiagramShape shape;

	public ShapeKindSource(int kind) {
		this.kind = kind;
	}

	ShapeKindSource(int kind, String displayName, String description, String url, ProjectEntry model, DiagramRef diagramRef, DiagramShape shape) {
		this(kind);
		this.displayName = displayName;
		this.description = description;
		this.url = url;
		this.model = model;
		this.diagramRef = diagramRef;
		this.shape = shape;
	}

	public int getKind() {
		return kind;
	}

	public String getDisplayName() { return displayName; }
	public String getDescription() { return description; }
	public String getUrl() { return url; }
	public ProjectEntry getModel() { return model; }
	public DiagramRef getDiagramRef() { return diagramRef; }
	public DiagramShape getShape() { return shape; }
}
