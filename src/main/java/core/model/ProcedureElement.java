package core.model;

/**
 * Stand-in for a procedure of a model in the modelling engine: its steps.
 */
public class ProcedureElement extends ProjectEntry {

	public ProcedureElement(String id, String name) {
		super(id, name, "Procedure");
	}

	public StepSet getStepSet() {
		return StepSet.of(this);
	}
}
