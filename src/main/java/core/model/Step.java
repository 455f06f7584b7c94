package core.model;

/**
 * Stand-in for a step of a flow of events in the modelling engine: its type (model property "type"),
 * its sub steps, extensions and testing procedures, held as children.
 */
public class Step extends ProjectEntry {

	public Step(String id, String name) {
		super(id, name, "Step");
	}

	public int getType() {
		return getModelPropertyAsInt("type");
	}

	public Step[] getSubSteps() {
		return ModelParts.children(this, Step.class).toArray(new Step[0]);
	}

	public ExtensionList getExtensionList() {
		return ModelParts.child(this, ExtensionList.class);
	}

	/** The step holds its testing procedures itself. */
	public Step getTestingProcedureHolder() {
		return this;
	}

	public TestingProcedureSet getTestingProcedureSet() {
		return ModelParts.child(this, TestingProcedureSet.class);
	}
}
