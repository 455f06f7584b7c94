/*
 * Swing action that toggles whether the owner desktop is rearrangeable by writing back the
 * negation of its current value.
 */
package app.layout;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class BarLockAction extends AbstractAction {
	
	private static final long serialVersionUID = -5475345567338601724L;
	
	final DockingDesktop owner;
    
    BarLockAction(final DockingDesktop owner) {
        this.owner = owner;
    }
    
    @Override
    public void actionPerformed(ActionEvent e) {
        // With DockUtil.mode 0 the flag flips; any other mode writes the current value back, which
        // leaves it unchanged.
        owner.setRearrangeable(DockUtil.mode == 0 ? !owner.isRearrangeable() : owner.isRearrangeable());
    }
}
