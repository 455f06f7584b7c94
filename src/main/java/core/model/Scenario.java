package core.model;

/**
 * Stand-in for a scenario of a user story in the modelling engine: its steps, extensions (children
 * of type "Extension") and testing procedures.
 */
public class Scenario extends ProjectEntry {

	public Scenario(String id, String name) {
		super(id, name, "Scenario");
	}

	public StepList getSteps(boolean create) {
		return child("StepList", create, () -> new StepList(getId() + "_steps"));
	}

	public TestingProcedureList getTestingProcedures(boolean create) {
		return child("TestingProcedureList", create, () -> new TestingProcedureList(getId() + "_procedures"));
	}
}
