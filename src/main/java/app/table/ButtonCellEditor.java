/*
 * Provides a cell editor that shows a cell's value as the text of a non-focusable button.
 * createComponent builds the button, and prepareComponent fills in its text and selection colours
 * and hooks up the configured ActionListener. getCellEditorValue reads the text back from the
 * inherited editorComponent, and accept lets every mouse event start editing.
 */
package app.table;

import java.awt.Component;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JTable;

import app.render.CellRenderer;

/**
 * provides a simple button cell editor for clickable Cell Actions.
 * 
 */
public class ButtonCellEditor extends ComponentEditorRenderer implements
		RolloverCellEditor {

	private static final long serialVersionUID = 5445615186216945120L;
	private ActionListener actionListener;

	public ButtonCellEditor() {
		super();
	}

	/**
	 * Creates a new button celleditor with a renderer context.
	 * 
	 * @param renderer
	 *            the renderer context
	 */
	public ButtonCellEditor(CellRenderer renderer) {
		super(renderer);
	}

	public ActionListener getActionListener() {
		return actionListener;
	}

	public void setActionListener(ActionListener actionListener) {
		this.actionListener = actionListener;
	}

	@Override
	public Component createComponent(JTable table, int row, int column) {
		// A fresh button is made per call, and it can't take focus, so clicking it leaves keyboard
		// focus on the table.
		JButton button = new JButton();
		button.setFocusable(false);
		button.setRequestFocusEnabled(false);
		return button;
	}

	@Override
	public void prepareComponent(JTable table, Component comp,
			boolean requiresInitialization, Object value, boolean isSelected,
			boolean hasFocus, int row, int column) {
		if (!(comp instanceof AbstractButton)) {
			return;
		}
		((AbstractButton) comp).setText("" + value);
		// The listener is added only when requiresInitialization is false and a listener has been
		// set.
		if (!requiresInitialization) {
			ActionListener listener = getActionListener();
			if (null != listener) {
				((AbstractButton) comp).addActionListener(listener);
			}
		}
		comp.setBackground(isSelected ? table.getSelectionBackground() : table
				.getBackground());
		comp.setForeground(isSelected ? table.getSelectionForeground() : table
				.getForeground());
	}

	@Override
	public Object getCellEditorValue() {
		// Returns the button's current text, or an empty string when the editor component is not a
		// button.
		return (editorComponent instanceof AbstractButton ? ((AbstractButton) editorComponent)
				.getText() : "");
	}

	@Override
	public boolean accept(JTable table, MouseEvent event, int row, int column) {
		// Returning true means a mouse event on any cell starts editing.
		return true;
	}

}
