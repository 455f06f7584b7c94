/*
 * Decision table cell that also holds a reference to one TWKDecisionTableCondition.
 */
package com.vp.selritia.model;

public class TWKDecisionTableConditionCell extends TWKDecisionTableCell {

	private TWKDecisionTableCondition condition;

	public void setCondition(TWKDecisionTableCondition condition) {
		this.condition = condition;
	}
}
