package core.model;

/**
 * A model type that is a relationship between two model elements.
 */
public class RelationshipModelType extends ModelTypeInfo {

	public RelationshipModelType(String typeName, int kind) {
		super(typeName, kind);
	}
}
