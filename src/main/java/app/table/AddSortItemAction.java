/*
 * Button action that adds another sort row to a SortItemEditor. The first row gets the "sort by"
 * label and any later row gets the "then sort by" label.
 */
package app.table;

import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;

class AddSortItemAction extends AbstractAction {
	final ResourceBundle aBundle;
	final SortItemEditor editor;

	AddSortItemAction(SortItemEditor anEditor, String name, ResourceBundle bundle) {
		super(name);

		editor = anEditor;
		aBundle = bundle;
	}

	@Override
	public void actionPerformed(ActionEvent anEvt) {
		// createRow runs before size() is read, so the index already counts the new panel. With
		// one row present, size becomes 2 and the row goes in at index 1, just before the button.
		if (editor.columnPanels.size() == 0) {
			editor.add(editor.createRow(aBundle.getString("SortItemEditor.sortBy")), 0);
		} else {
			// The new row goes in front of the button
			editor.add(editor.createRow(aBundle.getString("SortItemEditor.thenSortBy")), editor.columnPanels.size() - 1);
		}

		editor.revalidate();
	}
}
