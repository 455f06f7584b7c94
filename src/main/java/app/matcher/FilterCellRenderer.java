/*
 * Wraps a combo box's existing list renderer so each item shows the text from
 * FilterEditor.formatValue, while the delegate still draws the cell and its selection styling.
 */
package app.matcher;

import java.awt.Component;

import javax.swing.JList;
import javax.swing.ListCellRenderer;

class FilterCellRenderer implements ListCellRenderer {

	final ListCellRenderer delegate;
	final FilterEditor editor;

	FilterCellRenderer(FilterEditor editor, ListCellRenderer delegate) {
		this.editor = editor;
		this.delegate = delegate;
	}

	@Override
	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
		// Passing true makes array-typed fields format each list item by the array's component
		// type.
		return this.delegate.getListCellRendererComponent(list, this.editor.formatValue(value, true), index, isSelected, cellHasFocus);
	}

}
