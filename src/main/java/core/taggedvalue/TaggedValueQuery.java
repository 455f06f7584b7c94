package core.taggedvalue;

import core.model.ProjectEntry;

/**
 * Stand-in for the modelling engine's query for the tagged values of a model.
 */
public class TaggedValueQuery {
	private final ProjectEntry owner;

	public TaggedValueQuery(ProjectEntry owner) {
		this.owner = owner;
	}

	public ProjectEntry getOwner() { return owner; }
}
