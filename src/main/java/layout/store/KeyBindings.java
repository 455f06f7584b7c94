package layout.store;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

/**
 * Binds keys of a component to actions through its input and action maps.
 */
public final class KeyBindings {

	private KeyBindings() {
	}

	/**
	 * Binds the key to the action for the given focus condition (0 = WHEN_FOCUSED). One action
	 * bound to several keys keeps one entry in the action map.
	 */
	public static void bind(JComponent c, int condition, KeyStroke key, Action action) {
		Object name = action.getClass().getName() + "@" + System.identityHashCode(action);
		c.getInputMap(condition).put(key, name);
		c.getActionMap().put(name, action);
	}
}
