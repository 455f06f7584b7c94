/*
 * A text field used as the editing component of TableTextFieldEditor that also passes Enter
 * presses on to an enclosing Settings table.
 */
package app.table;

import java.awt.Container;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

class EditorTextField extends JTextField {

	/**
	 * The editor whose enabled state decides whether Enter is forwarded at all.
	 */
	final TableTextFieldEditor owner;

	EditorTextField(TableTextFieldEditor parent) {
		super();
		this.owner = parent;
	}

	@Override
	protected boolean processKeyBinding(KeyStroke ks, KeyEvent e, int condition, boolean pressed) {
		// Enter is also handed to the surrounding table when it is not editing
		Container forward = (((e.getSource() == this) && this.owner.isEnabled() && (e.getKeyCode() == KeyEvent.VK_ENTER)) ? SwingUtilities.getAncestorOfClass(Settings.class, this) : null);
		// The field's own binding runs first, so Enter can fire its action listener, which stops
		// editing through the owning editor; only if the table has stopped editing afterwards does
		// it get the same key as an ancestor binding.
		boolean result = super.processKeyBinding(ks, e, condition, pressed);
		if ((e.getSource() != forward && (forward instanceof Settings)) && !((Settings) forward).isEditing())
			((Settings) forward).processKeyBinding(ks, e, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, pressed);
		return result;
	}

}
