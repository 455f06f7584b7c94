package core.diagram;

/**
 * Stand-in for the modelling engine's diagrams that carry their own export settings: how their
 * documentation is exported (execution type 1 shows images as links).
 */
public class SourceDiagram extends DiagramElement {
	private int executionType;

	public int getExecutionType() { return executionType; }
	public void setExecutionType(int executionType) { this.executionType = executionType; }
}
