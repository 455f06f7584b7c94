package core.model;

/**
 * Stand-in for a reference of a model or diagram in the modelling engine (model type "Reference"):
 * its kind ("type": 0 file, 1 URL, 2 diagram, 3 folder, 4/5 shape), "url", "description" and the
 * ids of its target ("modelId", "diagramId", "shapeId"), as model properties.
 */
public class EntryRef extends ProjectEntry {

	public EntryRef(String id, String name) {
		super(id, name, "Reference");
	}
}
