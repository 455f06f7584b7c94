package core.model;

/** Stand-in for the modelling engine's list of steps: the steps added to it as children. */
public class StepList extends ProjectEntry {

	public StepList(String id) {
		super(id, null, "StepList");
	}

	public ScenarioStep[] getSteps() {
		return ModelParts.children(this, ScenarioStep.class).toArray(new ScenarioStep[0]);
	}
}
