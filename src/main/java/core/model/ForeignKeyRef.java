package core.model;

/**
 * Stand-in for the foreign key of a column in the modelling engine: the columns it refers to, added
 * as children.
 */
public class ForeignKeyRef extends ProjectEntry {

	public ForeignKeyRef(String id) {
		super(id, null, "ForeignKey");
	}

	public boolean isMetaModelElementEmpty() {
		return toChildrenArray().length == 0;
	}
}
