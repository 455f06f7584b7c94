package core.model;

/**
 * A model type whose elements are collections of relationships.
 */
public class CollectionProperty extends ModelTypeInfo {

	public CollectionProperty(String typeName, int kind) {
		super(typeName, kind);
	}
}
