/*
 * Adds to a model type's name and kind an ordered list of relationship definitions, kept in the
 * order they were added.
 */
package core.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A model type whose elements are collections of relationships.
 */
public class CollectionProperty extends ModelTypeInfo {

	public CollectionProperty(String typeName, int kind) {
		super(typeName, kind);
	}

	private final List<RelationshipDefinition> definitions = new ArrayList<RelationshipDefinition>();

	public void addDefinition(RelationshipDefinition definition) { definitions.add(definition); }
	/**
	 * Builds a new array on each call, so changing the result leaves the stored list untouched.
	 */
	public RelationshipDefinition[] getDefinitions() { return definitions.toArray(new RelationshipDefinition[0]); }
}
