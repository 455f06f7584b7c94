/*
 * Decision table cell that also holds a reference to one TWKDecisionTableAction.
 */
package com.vp.selritia.model;

public class TWKDecisionTableActionCell extends TWKDecisionTableCell {

	private TWKDecisionTableAction action;

	public void setAction(TWKDecisionTableAction action) {
		this.action = action;
	}
}
