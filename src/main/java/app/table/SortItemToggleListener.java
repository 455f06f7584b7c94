/*
 * Item listener on a sort row's checkbox that deletes the row when it is unchecked. It removes the
 * row's filter panel from the editor's list, relabels the new first row, and removes the row pane.
 */
package app.table;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ResourceBundle;

import javax.swing.JPanel;

import layout.store.ComponentUtils;

class SortItemToggleListener implements ItemListener{
	final ColumnFilterPanel aPanel;
	final ResourceBundle aBundle;
	final JPanel topPane;
	final SortItemEditor editor;

	SortItemToggleListener(SortItemEditor anEditor, ColumnFilterPanel aFilterPanel, ResourceBundle bundle, JPanel pane) {
		editor = anEditor;
		aPanel = aFilterPanel;
		aBundle = bundle;
		topPane = pane;
	}

	@Override
	public void itemStateChanged(ItemEvent anEvt) {
		// Only deselection acts, and selection events return at once.
		if (anEvt.getStateChange() != ItemEvent.DESELECTED) {
			return;
		}

		editor.columnPanels.remove(aPanel);

		// The new first row gets the "sort by" label
		if (editor.columnPanels.size() > 0) {
			// The list is updated first, so index 0 is the surviving first row, and its parent is
			// that row's pane, as built by createRow.
			ComponentUtils.visit(editor.columnPanels.get(0).getParent(), new SortCheckBoxUpdater(this));
		}

		editor.remove(topPane);
		editor.revalidate();
	}
}
