package core.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A model type that is a relationship between two model elements.
 */
public class RelationshipModelType extends ModelTypeInfo {

	public RelationshipModelType(String typeName, int kind) {
		super(typeName, kind);
	}

	private final List<RelationshipDefinition> definitions = new ArrayList<RelationshipDefinition>();

	public void addDefinition(RelationshipDefinition definition) { definitions.add(definition); }
	public RelationshipDefinition[] getDefinitions() { return definitions.toArray(new RelationshipDefinition[0]); }
}
