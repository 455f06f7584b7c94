package core.repository;

import core.model.ProjectEntry;

/**
 * Stand-in for a relationship model element of the modelling engine (not in this tree, not
 * rebuilt): a project entry with a from end and a to end. It holds what is set on it and reads no
 * project file.
 */
public class Relationship extends ProjectEntry {
	private RelationshipEnd from;
	private RelationshipEnd to;

	public RelationshipEnd getFrom() { return from; }
	public void setFrom(RelationshipEnd from) { this.from = from; }
	public RelationshipEnd getTo() { return to; }
	public void setTo(RelationshipEnd to) { this.to = to; }
}
