package core.diagram;

/**
 * Stand-in for a diagram of the modelling engine, told apart from the other diagram elements
 * (shapes, connectors) it holds.
 */
public class Diagram extends DiagramElement {

	public Diagram(String id, String name, String diagramType) {
		super(id, name, diagramType);
	}
}
