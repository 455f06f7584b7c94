/*
 * Swing action that toggles the owner desktop's auto-hide setting by writing back the negation of
 * its current value.
 */
package app.layout;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class BarToggleAction extends AbstractAction {
	
	private static final long serialVersionUID = 6759293385626521734L;
	
	final DockingDesktop owner;

      BarToggleAction(final DockingDesktop owner) {
        this.owner = owner;
    }
    
    @Override
    public void actionPerformed(ActionEvent e) {
        // With DockUtil.mode 0 the setting flips; any other mode writes the current value back
        // unchanged.
        owner.setAutoHide(DockUtil.mode == 0 ? !owner.isAutoHide() : owner.isAutoHide());
    }
}
