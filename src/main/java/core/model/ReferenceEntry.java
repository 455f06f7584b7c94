package core.model;

/**
 * Stand-in for a reference of a model in the modelling engine: its kind (0 file, 1 url, 2 diagram,
 * 3 folder, 4 shape, 5 model element), the path (or id) it points at and its description.
 */
public class ReferenceEntry extends ProjectEntry {
	private final int kind;
	private final String description;

	public ReferenceEntry(String id, String name, int kind, String path, String description) {
		super(id, name, "Reference");
		this.kind = kind;
		this.description = description;
		setPath(path);
	}

	public int getKind() { return kind; }
	public String getDescription() { return description; }
}
