package core.model;

import java.util.Iterator;

/**
 * Stand-in for a list of models held by a model of the modelling engine (a use case's actors, …):
 * the models added to it as children.
 */
public class ElementList extends ProjectEntry {

	public ElementList(String id, String modelType) {
		super(id, null, modelType);
	}

	public boolean isMetaModelElementEmpty() {
		return toChildrenArray().length == 0;
	}

	public Iterator<ProjectEntry> iterator() {
		return childIterator();
	}

	/** The actors among the models (for a use case's actor lists). */
	public ColumnVisibilityController[] getActors() {
		return ModelParts.children(this, ColumnVisibilityController.class).toArray(new ColumnVisibilityController[0]);
	}
}
