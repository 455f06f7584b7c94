package core.diagram;

/**
 * Stand-in for a wireframe diagram of the modelling engine: a diagram whose wireframe states are
 * entries of the project (see core.model.WireframeData).
 */
public class WireframeDiagram extends DiagramElement {

	public WireframeDiagram() {
	}

	public WireframeDiagram(String id, String name) {
		super(id, name, "WireframeDiagram");
	}
}
