package app.color;

import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Selects the next item of the combo on a double click into the editor field.
 */
class ComboClickHandler extends MouseAdapter {
	final BaseComboBox combo;
	final ComboEditorField field;
	
	ComboClickHandler(ComboEditorField field,BaseComboBox combo) {
		this.field=field;
		this.combo=combo;
	}
	
	public void mouseClicked(MouseEvent e) {
		// Each check below returns early, so cycling needs an enabled field, selection allowed, a
		// double click and the option turned on.
		if(!field.isEnabled()) {
			return;
		}
		if(!field.combo.isSelectionEnabled()) {
			return;
		}
		if(e.getClickCount() != 2) {
			return;
		}
		if(!combo.isCycleOnDoubleClick()) {
			return;
		}
		// VK_DOWN wraps past the last item to the first, so repeated double clicks cycle.
		combo.selectForKey(field,KeyEvent.VK_DOWN);
	}
}
