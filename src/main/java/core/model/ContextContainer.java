package core.model;

import java.util.Iterator;

/**
 * Stand-in for the modelling engine's list of a use case's contexts: the context entries added to
 * it as children.
 */
public class ContextContainer extends ProjectEntry {

	public ContextContainer(String id) {
		super(id, null, "UseCaseContexts");
	}

	public Iterator<ProjectEntry> metaModelElementIterator() {
		return childIterator();
	}
}
