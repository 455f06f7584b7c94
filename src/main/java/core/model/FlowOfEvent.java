package core.model;

/**
 * Stand-in for a flow of events of a use case in the modelling engine: its extension owner, its
 * testing procedure list and its extensions, all held as children.
 */
public class FlowOfEvent extends ProjectEntry {

	public FlowOfEvent(String id, String name) {
		super(id, name, "FlowOfEvent");
	}

	public ExtensionOwner getExtensionOwner() {
		return ModelParts.child(this, ExtensionOwner.class);
	}

	/** The testing procedure list; with create, an empty one is added when there is none. */
	public TestingProcedureList getTestingProcedureList(boolean create) {
		TestingProcedureList list = ModelParts.child(this, TestingProcedureList.class);
		if (list == null && create) {
			list = new TestingProcedureList(getId() + "_procedures");
			addChild(list);
		}
		return list;
	}
}
