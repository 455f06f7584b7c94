package layout.store;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

/**
 * An action bound to a key: when enabled, the key's event goes to
 * {@link #dispatchKeyBinding(ActionEvent)}, which tells whether it handled it.
 */
public abstract class KeyAction extends AbstractAction {

	private static final long serialVersionUID = 1L;

	protected KeyAction() {
		super();
	}

	/**
	 * Handles the key's event.
	 * @return whether the event was handled
	 */
	public abstract boolean dispatchKeyBinding(ActionEvent e);

	public void actionPerformed(ActionEvent e) {
		if (isEnabled()) {
			dispatchKeyBinding(e);
		}
	}

	/**
	 * Binds the keystroke to the action in the component's maps for the condition, the action
	 * itself being the binding's key.
	 */
	public static void bind(JComponent c, int condition, KeyStroke ks, Action action) {
		c.getInputMap(condition).put(ks, action);
		c.getActionMap().put(action, action);
	}

	/**
	 * Puts the action behind the keystroke: under the name the keystroke is already bound to,
	 * which replaces the action of that binding, or under the action itself for a new binding.
	 */
	public static void register(JComponent c, int condition, KeyStroke ks, Action action) {
		Object key = c.getInputMap(condition).get(ks);
		if (key == null) {
			key = action;
			c.getInputMap(condition).put(ks, key);
		}
		c.getActionMap().put(key, action);
	}
}
