package core.decisiontable;

import core.model.ProjectEntry;

/**
 * Stand-in for a condition row of a decision table in the modelling engine; its text is its name.
 */
public class DecisionTableCondition extends ProjectEntry {

	public DecisionTableCondition(String id, String text) {
		super(id, text, "DecisionTableCondition");
	}
}
