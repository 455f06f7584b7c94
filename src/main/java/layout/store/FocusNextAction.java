package layout.store;

import java.awt.DefaultKeyboardFocusManager;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * The "focus next" action.
 *
 * @see			javax.swing.Action
 */
final class FocusNextAction extends AbstractAction {

	/**
	 * Gives the focus to the next component.
	 *
	 * @param		event the event
	 */
	@Override
	public void actionPerformed(ActionEvent event) {
		// Focus moves on from the current focus owner, not from the event source.
		DefaultKeyboardFocusManager.getCurrentKeyboardFocusManager().focusNextComponent();
	}
}
