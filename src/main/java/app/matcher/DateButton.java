/*
 * Supplies the icon button that opens a date picker beside Date or Calendar fields in
 * FilterEditor; that editor attaches the item listener and adds the button to the panel.
 */
package app.matcher;

import java.awt.Insets;

import javax.swing.AbstractButton;
import javax.swing.JButton;

import app.color.PopupComboBoxBase;
import app.icon.IconConverter;

class DateButton extends PopupComboBoxBase {

	final FilterEditor editor;

	DateButton(FilterEditor editor) {
		super();
		this.editor = editor;
	}

	@Override
	public AbstractButton createButtonComponent() {
		JButton button = new JButton(IconConverter.getIcon(FilterEditor.class, "icons/date.png"));
		button.setMargin(new Insets(3, 3, 3, 3));
		return button;
	}

}
