/*
 * Action that does nothing. ComponentWrapperPanel binds it to keys to absorb them.
 */
package app.table;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class NoOpAction extends AbstractAction {
	public void actionPerformed(ActionEvent e) {
	}
}
