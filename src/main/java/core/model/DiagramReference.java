package core.model;

import core.diagram.DiagramElement;

/**
 * A diagram a reference points at, found in a loaded project: the diagram and, for a wireframe
 * state, the state that owns the view (null otherwise).
 */
public class DiagramReference {
	private final DiagramElement element;
	private final ProjectEntry owner;

	public DiagramReference(DiagramElement element, ProjectEntry owner) {
		this.element = element;
		this.owner = owner;
	}

	/** True when the reference was found and points at a diagram. */
	public static boolean isResolved(DiagramReference ref) {
		return ref != null && ref.element != null;
	}

	public DiagramElement getElement() { return element; }
	public ProjectEntry getOwner() { return owner; }
	public String getName() { return element == null ? null : element.getDiagramName(); }
}
