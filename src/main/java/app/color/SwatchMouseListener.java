package app.color;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

class SwatchMouseListener extends MouseAdapter {


	final ColorComboBox combo;
	final ColorSwatchEditor editor;

	SwatchMouseListener(ColorSwatchEditor e, ColorComboBox c) {
		editor = e;
		combo = c;
	}

	//
	//  ---------------------------------------------------------------------------------------------------------
	//

	@Override
	public void mousePressed(MouseEvent e) {
		// Ignore double clicks
		if (e.getClickCount() == 2) return;
		// Ignore right mouse clicks
		if (!SwingUtilities.isLeftMouseButton(e)) return;
		// Ignore clicks when disabled
		if (!editor.combo.isEnabled()) return;
		// Move focus to the textfield if it is showing, otherwise to the combo box
		if (editor.textField.isShowing()) {
			editor.textField.requestFocus();
		} else {
			editor.combo.requestFocus();
		}
		// Show the popup unless the value is shown in an editable textfield
		if (editor.combo.isEditableMode()  &&  editor.combo.getValueVisible()) return;
		// A null event is passed on purpose to open the popup.
		editor.combo.actionPerformed(null);
	}


}
