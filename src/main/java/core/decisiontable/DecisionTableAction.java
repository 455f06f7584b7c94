package core.decisiontable;

import core.model.ProjectEntry;

/**
 * Stand-in for a action row of a decision table in the modelling engine; its text is its name.
 */
public class DecisionTableAction extends ProjectEntry {

	public DecisionTableAction(String id, String text) {
		super(id, text, "DecisionTableAction");
	}
}
