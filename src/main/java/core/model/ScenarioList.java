package core.model;

/** Stand-in for the modelling engine's list of a user story's scenarios: the scenarios added as children. */
public class ScenarioList extends ProjectEntry {

	public ScenarioList(String id) {
		super(id, null, "ScenarioList");
	}

	public Scenario[] getScenarios() {
		return ModelParts.children(this, Scenario.class).toArray(new Scenario[0]);
	}
}
