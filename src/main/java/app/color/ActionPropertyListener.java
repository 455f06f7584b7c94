package app.color;

import java.beans.PropertyChangeListener;
import java.lang.ref.WeakReference;

import javax.swing.Action;
import javax.swing.JComponent;

/**
 * Listener a component puts on the action it shows: it holds the component weakly, so the action
 * does not keep a discarded component alive (getTarget is then null).
 */
abstract class ActionPropertyListener implements PropertyChangeListener {
	private final WeakReference<JComponent> target;
	private final Action action;

	ActionPropertyListener(JComponent component, Action action) {
		this.target = new WeakReference<JComponent>(component);
		this.action = action;
	}

	/** The component, or null once it has been collected. */
	JComponent getTarget() {
		return this.target.get();
	}

	Action getAction() {
		return this.action;
	}
}
