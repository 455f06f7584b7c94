package core.model;

/**
 * Stand-in for an extension of a flow of events in the modelling engine: its kind (1: an extension
 * that names another element), its steps, the wireframes it refers to and its testing procedures.
 */
public class Extension extends ProjectEntry {
	private int type;

	public Extension(String id, String name) {
		super(id, name, "Extension");
	}

	public int getType() { return type; }
	public void setType(int type) { this.type = type; }

	public StepList getSteps(boolean create) {
		return child("StepList", create, () -> new StepList(getId() + "_steps"));
	}

	public WireframeContainer getReferences(boolean create) {
		return child("WireframeContainer", create, () -> new WireframeContainer(getId() + "_wireframes"));
	}

	public TestingProcedureContainer getTestingProcedures(boolean create) {
		return child("TestingProcedureContainer", create, () -> new TestingProcedureContainer(getId() + "_procedures"));
	}
}
