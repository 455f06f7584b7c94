package app.color;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.KeyStroke;

//////////////////////////////////////////////////////////////////////////// ListKeyBindings
// Keyboard bindings for the combo box
class ListKeyBindings extends SwatchEditorBase {
    /**
     * Kept separately from the base class so the key action and convertValue can reach the combo
     * host's popup and formatting.
     */
    final ComboHost owner;

    ListKeyBindings(ComboHost owner, Class<?> colorClass) {
		super(owner, colorClass);
       	this.owner = owner;
	}

    // Engage the key bindings for the supplied component used by the combo box
	protected void installKeys(JComponent comp) {
		// One shared action serves all three strokes, so each stroke only shows the popup when it
		// is hidden.
		ListKeyAction action = new ListKeyAction(this);
		KeyStroke funcKey = KeyStroke.getKeyStroke(KeyEvent.VK_F4, 0, false);
		// WHEN_FOCUSED means these bindings fire only while this component itself has focus.
		comp.registerKeyboardAction(action, funcKey, JComponent.WHEN_FOCUSED);
		KeyStroke upKey = KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0, false);
		comp.registerKeyboardAction(action, upKey, JComponent.WHEN_FOCUSED);
		KeyStroke downKey = KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, InputEvent.ALT_DOWN_MASK, false);
		comp.registerKeyboardAction(action, downKey, JComponent.WHEN_FOCUSED);
	}
    
    // Supply the display text for a value
    protected String convertValue(Object value) {
        // Display text comes from the owner's formatting, so the list and the popup render values
        // the same way.
        return owner.formatValue(value);
    }
}
