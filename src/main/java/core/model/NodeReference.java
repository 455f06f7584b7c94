package core.model;

import core.project.ProjectDocument;

/**
 * Stand-in for a reference node of a project in the modelling engine (not in this tree, not
 * rebuilt): its id and referenced value, in the project it belongs to. It holds what is set on it
 * and reads no project file.
 */
public class NodeReference implements ProjectNode {
	private final ProjectDocument project;
	private String id;
	private Object value;

	public NodeReference(ProjectDocument project) {
		this.project = project;
	}

	@Override
	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public Object getValue() { return value; }
	public void setValue(Object value) { this.value = value; }
}
