package core.model;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for a rule (column) of the modelling engine's condition-action table: its width and the entries added to it. */
public class Rule extends ProjectEntry {
	private int width;
	private final List<RuleCondition> conditions = new ArrayList<RuleCondition>();
	private final List<RuleAction> actions = new ArrayList<RuleAction>();

	public Rule(String id, int width) {
		super(id, null, "Rule");
		this.width = width;
	}

	public int getWidth() {
		return width;
	}

	public void addCondition(RuleCondition condition) {
		conditions.add(condition);
	}

	public void addAction(RuleAction action) {
		actions.add(action);
	}

	public RuleCondition[] getConditions() {
		return conditions.toArray(new RuleCondition[0]);
	}

	public RuleAction[] getActions() {
		return actions.toArray(new RuleAction[0]);
	}
}
