/*
 * Action that empties the owner panel's search field and applies the filter itself only when the
 * panel's delay is negative.
 */
package app.table;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ClearSearchAction extends AbstractAction {

	ClearSearchAction(FilterPanel paramFilterPanel) {
		this.owner = paramFilterPanel;
	}

	private static final long serialVersionUID = -7589673856552696257L;
	final FilterPanel owner;
	@Override
	public void actionPerformed(ActionEvent paramActionEvent) {
		this.owner.searchField.setText("");
		// with a non-negative delay the document listener applies the filter
		if (this.owner.getDelay() >= 0) return;
		// RefreshScheduler.refresh acts only on zero or positive delays, so a negative delay would
		// otherwise never filter.
		this.owner.applyFilter();
	}
}
