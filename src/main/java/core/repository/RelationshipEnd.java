package core.repository;

import core.model.ProjectEntry;

/**
 * Stand-in for an end of a relationship in the modelling engine (not in this tree, not rebuilt): a
 * project entry of its own, with its children. It reads no project file.
 */
public class RelationshipEnd extends ProjectEntry {
	public RelationshipEnd(String id, String name, String modelType) {
		super(id, name, modelType);
	}
}
