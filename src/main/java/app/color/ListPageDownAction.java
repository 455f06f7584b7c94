package app.color;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;

/**
 * Action that moves the combo's selection one page down.
 */
class ListPageDownAction extends AbstractAction {
	private static final long serialVersionUID = -8556107413331623296L;
	
	/** The view. */
	final ColorEditor view;
	
	/** The combo. */
	final BaseComboBox combo;
	
	/**
	 * Instantiates a new list page down action.
	 *
	 * @param combo the combo
	 * @param view the view
	 */
	ListPageDownAction(BaseComboBox combo,ColorEditor view) {
		this.combo=combo;
		// Both references are kept for the action's lifetime, so the action acts on the combo and
		// editor it was created with.
		this.view=view;
	}

	/* (non-Javadoc)
	 * @see javax.swing.AbstractAction#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent e) {
		// Delegates to the combo so page-down follows the same index rules as the combo's other
		// key actions, with the editor as the source component.
		combo.selectForKey(view, KeyEvent.VK_PAGE_DOWN);
	}
}
