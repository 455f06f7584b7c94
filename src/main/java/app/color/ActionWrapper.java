/*
 * Forwards a wrapped action for a DoubleComboEditor, takes its enabled state from the owner's
 * formatter and re-sources each event to the invoker.
 */
package app.color;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.JComponent;

import app.store.DelegateAction;

///////////////////////////////////////////////////////////////////////// ActionWrapper
class ActionWrapper extends DelegateAction {
    private static final long serialVersionUID = 2258648528763679043L;
    final DoubleComboEditor owner;
	private final boolean inverted;
    
	public ActionWrapper(DoubleComboEditor owner, boolean inverted, Action action, JComponent invoker) {
		super();
		this.owner = owner;
		this.inverted = inverted;
		
        setAction(action);
        setInvoker(invoker);
	}
	
    /**
     * An inverted wrapper is enabled only while the formatter is not empty; a non-inverted one is
     * always enabled.
     */
    public boolean isEnabled() {
		if(inverted) 
			return !(owner).formatter.isEmpty();
		else 
			return true;
	}
    public boolean fireAction(ActionEvent evt) {
        Action action = getAction();
        if (action != null) {
        	// A non-inverted wrapper stops any edit in progress first, so the edit ends before the
        	// action runs.
        	if(!inverted) {
        		if((owner).formatter.isEditing())
        			(owner).formatter.stopEditing();
        	}
            action.actionPerformed(new ActionEvent(getInvoker(), evt.getID(), evt.getActionCommand()));
            return true;
        } else
            return false;
	}

}
