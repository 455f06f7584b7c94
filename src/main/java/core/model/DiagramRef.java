package core.model;

import core.diagram.DiagramElement;

/**
 * Stand-in for the modelling engine's reference to a diagram, shown in one of its wireframe
 * states or in none.
 */
public class DiagramRef {
	private final DiagramElement diagram;
	private final WireframeData state;

	public DiagramRef(DiagramElement diagram, WireframeData state) {
		this.diagram = diagram;
		this.state = state;
	}

	public static DiagramRef of(DiagramElement diagram) {
		return new DiagramRef(diagram, null);
	}

	public DiagramElement getDiagram() {
		return diagram;
	}

	public WireframeData getState() {
		return state;
	}

	/** The diagram's name; asked with the state, the state's name follows it in parentheses. */
	public String getDiagramName(boolean withState) {
		String name = diagram.getName();
		return withState && state != null ? name + " (" + state.getName() + ")" : name;
	}
}
