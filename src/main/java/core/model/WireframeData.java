package core.model;

/**
 * Stand-in for a wireframe state of the modelling engine: a project entry that belongs to a
 * wireframe diagram and may be nested in another state.
 */
public class WireframeData extends ProjectEntry {
	private String description;
	private String diagramVpId;
	private String documentation;
	private ProjectEntry parent;

	public WireframeData(String id, String name, String diagramVpId) {
		super(id, name, "WireframeState");
		this.diagramVpId = diagramVpId;
	}

	public String getDescription() { return description; }
	public void setDescription(String description) { this.description = description; }
	public String getDiagramVpId() { return diagramVpId; }
	public ProjectEntry getParent() { return parent; }
	public void setParent(ProjectEntry parent) { this.parent = parent; }
	public void setDocumentation(String documentation) { this.documentation = documentation; }

	/** The documentation, as HTML when asked (else with its markup removed). */
	public String getDocumentation(boolean html) {
		if (documentation == null || html) return documentation;
		return documentation.replaceAll("<[^>]*>", "");
	}

	/** The elements shown in the state; with create, an empty list is added when there is none. */
	public ElementContainer getElements(boolean create) {
		return child("ElementContainer", create, () -> new ElementContainer(getId() + "_elements"));
	}
}
