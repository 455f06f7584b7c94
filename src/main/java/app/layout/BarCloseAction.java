/*
 * Looks up a dockable bar by name on the owner desktop each time the action fires, then either
 * removes it or activates its layout, depending on whether it is open.
 */
package app.layout;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Removes the named dockable when it is open, otherwise activates it.
 */
class BarCloseAction extends AbstractAction {
	
	private static final long serialVersionUID = -1046823503732889210L;
	
	final String name;
    final DockingDesktop owner;
    
    BarCloseAction(final DockingDesktop owner, String name) {
        this.owner = owner;
        this.name = name;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
    	
    	DockableBar dockable = this.owner.findDockable(this.name);
    	// With DockUtil.mode 0 a name the desktop does not know makes the action do nothing.
    	if (DockUtil.mode == 0) {
    		if (dockable == null) {
    			return;
    		}
    	}
    	// With mode 0 an open bar is removed and the method stops there; a bar that is not open
    	// falls through to activateLayout.
    	if (dockable.isOpen()) {
    	    this.owner.removeDockable(this.name);
    	    if (DockUtil.mode == 0) {
    	        return;
    	    }
    	}
    	this.owner.activateLayout(this.name);

    }
}
