package core.report;

/**
 * A diagram element named in a project log: an element with the name of the diagram it is on.
 */
public class NotationInfo extends ElementInfo {
	private static final long serialVersionUID = 1L;

	private String diagramName;

	public String getDiagramName() { return diagramName; }
	public void setDiagramName(String diagramName) { this.diagramName = diagramName; }
}
