package app.menu.listeners;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JComboBox;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

/** The combo UI on a combo box that is no ComboHost keeps the Metal popup, renderer, editor and focus handling. */
class CustomComboBoxUITest {

	@Test
	void aPlainComboBoxTakesTheUiAndLosesFocus() {
		JComboBox<String> combo = new JComboBox<>(new String[] { "a", "b" });
		CustomComboBoxUI ui = new CustomComboBoxUI();
		combo.setUI(ui);
		combo.setEditable(true);
		assertSame(ui, combo.getUI());
		for (FocusListener l : combo.getFocusListeners()) {
			l.focusLost(new FocusEvent(combo, FocusEvent.FOCUS_LOST));
		}
		combo.setSelectedIndex(1);
		assertEquals("b", combo.getEditor().getItem());
		// text typed in the editor is taken when the editor loses focus
		JTextField field = (JTextField) combo.getEditor().getEditorComponent();
		field.setText("c");
		for (FocusListener l : field.getFocusListeners()) {
			l.focusLost(new FocusEvent(field, FocusEvent.FOCUS_LOST));
		}
		assertEquals("c", combo.getSelectedItem());
	}
}
