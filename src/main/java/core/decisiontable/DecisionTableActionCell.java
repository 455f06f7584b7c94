package core.decisiontable;

import core.model.ProjectEntry;

/**
 * Stand-in for a cell of a decision table rule in the modelling engine: its value (its name) for
 * one action row.
 */
public class DecisionTableActionCell extends ProjectEntry {
	private final DecisionTableAction action;

	public DecisionTableActionCell(String id, String value, DecisionTableAction action) {
		super(id, value, "DecisionTableActionCell");
		this.action = action;
	}

	public DecisionTableAction getAction() {
		return action;
	}
}
