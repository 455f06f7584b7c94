package app.meta;

import core.model.RelationshipModelType;

/**
 * Stand-in for the modelling engine's relationship model type whose ends are elements of their own
 * (association-like types), as opposed to a simple relationship.
 */
public class EndRelationshipModelType extends RelationshipModelType {

	public EndRelationshipModelType(String typeName, int kind) {
		super(typeName, kind);
	}
}
