package layout.store;

import java.awt.DefaultKeyboardFocusManager;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Another action giving the focus to the next component.
 *
 * @see			javax.swing.Action
 */
final class TabFocusAction extends AbstractAction {

	/**
	 * Gives the focus to the next component.
	 *
	 * @param		event the event
	 */
	@Override
	public void actionPerformed(ActionEvent event) {
		// Focus moves on from the current focus owner, whatever component fired the event.
		DefaultKeyboardFocusManager.getCurrentKeyboardFocusManager().focusNextComponent(); 
	}
}
