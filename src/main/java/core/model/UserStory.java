package core.model;

/**
 * Stand-in for a user story of the modelling engine: its scenarios, storyboards (children of type
 * "WFScenario") and sub-diagrams.
 */
public class UserStory extends ProjectEntry {

	public UserStory(String id, String name) {
		super(id, name, "UserStory");
	}

	public ScenarioList getScenarios(boolean create) {
		return child("ScenarioList", create, () -> new ScenarioList(getId() + "_scenarios"));
	}
}
