package core.diagram;

/**
 * Stand-in for a bounded element inside a container record of the modelling engine (not in this tree, not rebuilt): it holds what is set
 * on it, as the comparators of app.sync.diff read and copy it, and reads no project file.
 */
public class LinkedElement extends BoundedElement {
	private ReferenceRecord container;

	public ReferenceRecord getContainer() { return container; }
	public void setContainer(ReferenceRecord container) { this.container = container; }
}
