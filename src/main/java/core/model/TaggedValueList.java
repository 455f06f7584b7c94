package core.model;

/**
 * Stand-in for the modelling engine's list of a model's tagged values: the TaggedValue entries
 * added to it as children.
 */
public class TaggedValueList extends ProjectEntry {

	public TaggedValueList(String id) {
		super(id, null, "TaggedValueList");
	}
}
