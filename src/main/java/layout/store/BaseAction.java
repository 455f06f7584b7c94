package layout.store;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * A key-binding action whose work is {@link #perform}: it answers whether it handled the event
 * (false when there was nothing for it to do, e.g. a popup toggle with the popup already open).
 */
public abstract class BaseAction extends AbstractAction {

	private static final long serialVersionUID = 1L;

	/** Does the action's work; true when it handled the event. */
	public abstract boolean perform(ActionEvent e);

	@Override
	public void actionPerformed(ActionEvent e) {
		perform(e);
	}
}
