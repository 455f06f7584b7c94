/*
 * One rule of a decision table, carrying its id, documentation, an int width and two cell arrays.
 */
package com.vp.selritia.model;

public class TWKDecisionTableRule implements java.io.Serializable {

	/**
	 * Kept as given, so their lengths need not match the model's actions and conditions arrays.
	 */
	private TWKDecisionTableActionCell[] actionCells;
	private TWKDecisionTableConditionCell[] conditionCells;
	private int width;
	private TWKDocumentation documentation;
	private String id;

	public void setActionCells(TWKDecisionTableActionCell[] actionCells) {
		this.actionCells = actionCells;
	}

	public void setConditionCells(TWKDecisionTableConditionCell[] conditionCells) {
		this.conditionCells = conditionCells;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setDocumentation(TWKDocumentation documentation) {
		this.documentation = documentation;
	}

	public void setId(String id) {
		this.id = id;
	}
}
