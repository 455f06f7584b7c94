/*
 * Swing action that toggles whether the owner desktop is floatable by writing back the negation of
 * its current value.
 */
package app.layout;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class BarAutoHideAction extends AbstractAction {

	private static final long serialVersionUID = 7175150795685209459L;
	
	final DockingDesktop owner;
    
    BarAutoHideAction(final DockingDesktop owner) {
        this.owner = owner;
    }
    
    @Override
    public void actionPerformed(ActionEvent e) {
        // With DockUtil.mode 0 the flag flips; any other mode writes the current value back, which
        // leaves it unchanged.
        owner.setFloatable(DockUtil.mode == 0 ? !owner.isFloatable() : owner.isFloatable());
    }
}
