package core.model;

/**
 * Stand-in for a step of a procedure in the modelling engine: its name and sub steps.
 */
public class StepElement extends ProjectEntry {

	public StepElement(String id, String name) {
		super(id, name, "ProcedureStep");
	}

	public StepSet getStepSet() {
		return StepSet.of(this);
	}
}
