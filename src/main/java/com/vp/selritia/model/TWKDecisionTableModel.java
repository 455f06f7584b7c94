/*
 * Root of a decision table: arrays of rules, actions and conditions, plus two int values, fontSize
 * and conditionWidth. Each rule holds its own condition cell and action cell arrays, and each of
 * those cells can point to a condition or action object.
 */
package com.vp.selritia.model;

public class TWKDecisionTableModel implements java.io.Serializable {

	/**
	 * Every array here is stored as given, and the class does not check it against the other
	 * arrays.
	 */
	private TWKDecisionTableRule[] rules;
	private int fontSize;
	private TWKDecisionTableAction[] actions;
	private TWKDecisionTableCondition[] conditions;
	private int conditionWidth;

	public void setRules(TWKDecisionTableRule[] rules) {
		this.rules = rules;
	}

	public void setFontSize(int fontSize) {
		this.fontSize = fontSize;
	}

	public void setActions(TWKDecisionTableAction[] actions) {
		this.actions = actions;
	}

	public void setConditions(TWKDecisionTableCondition[] conditions) {
		this.conditions = conditions;
	}

	public void setConditionWidth(int conditionWidth) {
		this.conditionWidth = conditionWidth;
	}
}
