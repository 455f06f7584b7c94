package core.model;

/**
 * Stand-in for an extension of a user story's scenario in the modelling engine: its kind (1: an
 * extension that names another element), its steps, the wireframes it refers to and its testing
 * procedures.
 */
public class ScenarioExtension extends ProjectEntry {
	private final int type;

	public ScenarioExtension(String id, String name, int type) {
		super(id, name, "Extension");
		this.type = type;
	}

	public int getType() { return type; }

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
