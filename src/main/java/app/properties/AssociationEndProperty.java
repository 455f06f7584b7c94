package app.properties;

import core.model.ModelTypeInfo;

/**
 * A model type that is one end of an association between two model elements.
 */
public class AssociationEndProperty extends ModelTypeInfo {

	public AssociationEndProperty(String typeName, int kind) {
		super(typeName, kind);
	}
}
