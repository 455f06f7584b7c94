package core.model;

/**
 * Stand-in for the modelling engine's condition-action table model: its condition column width, font
 * size and its lists of conditions, actions and rules (made on the first call that asks to create them).
 */
public class ActionRule extends ProjectEntry {
	private final int conditionActionWidth;
	private final int fontSize;
	private ConditionList conditions;
	private ActionList actions;
	private RuleList rules;

	public ActionRule(String id, int conditionActionWidth, int fontSize) {
		super(id, null, "ActionRule");
		this.conditionActionWidth = conditionActionWidth;
		this.fontSize = fontSize;
	}

	public int getConditionActionWidth() {
		return conditionActionWidth;
	}

	public int getFontSize() {
		return fontSize;
	}

	public ConditionList getConditionList(boolean create) {
		if (conditions == null && create)
			conditions = new ConditionList(getId() + ":conditions");
		return conditions;
	}

	public ActionList getActionList(boolean create) {
		if (actions == null && create)
			actions = new ActionList(getId() + ":actions");
		return actions;
	}

	public RuleList getRuleList(boolean create) {
		if (rules == null && create)
			rules = new RuleList(getId() + ":rules");
		return rules;
	}
}
