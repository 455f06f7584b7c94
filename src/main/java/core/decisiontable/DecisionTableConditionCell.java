package core.decisiontable;

import core.model.ProjectEntry;

/**
 * Stand-in for a cell of a decision table rule in the modelling engine: its value (its name) for
 * one condition row.
 */
public class DecisionTableConditionCell extends ProjectEntry {
	private final DecisionTableCondition condition;

	public DecisionTableConditionCell(String id, String value, DecisionTableCondition condition) {
		super(id, value, "DecisionTableConditionCell");
		this.condition = condition;
	}

	public DecisionTableCondition getCondition() {
		return condition;
	}
}
