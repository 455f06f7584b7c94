package core.model;

/**
 * Stand-in for a step of a scenario in the modelling engine: its kind of step (8: a step that
 * names another element), its nested steps, extensions, the wireframes it refers to and its testing
 * procedures.
 */
public class ScenarioStep extends ProjectEntry {
	private final int type;

	public ScenarioStep(String id, String name, int type) {
		super(id, name, "ScenarioStep");
		this.type = type;
	}

	public int getType() { return type; }

	public StepList getSteps(boolean create) {
		return child("StepList", create, () -> new StepList(getId() + "_steps"));
	}

	public ExtensionList getExtensions(boolean create) {
		return child("ExtensionList", create, () -> new ExtensionList(getId() + "_extensions"));
	}

	public WireframeContainer getReferences(boolean create) {
		return child("WireframeContainer", create, () -> new WireframeContainer(getId() + "_wireframes"));
	}

	public TestingProcedureContainer getTestingProcedures(boolean create) {
		return child("TestingProcedureContainer", create, () -> new TestingProcedureContainer(getId() + "_procedures"));
	}
}
