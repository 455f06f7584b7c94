package app.color;

import java.beans.PropertyChangeEvent;

import javax.swing.Action;
import javax.swing.JComponent;

//////////////////////////////////////////////////////////////////////////// ActionTooltipListener
// Class for handling the tooltip and activation of a combo box based on 
// changes made to an action that it is wrapping.
class ActionTooltipListener extends ActionPropertyListener {
	final ComboBoxBase owner;

	ActionTooltipListener(ComboBoxBase owner, JComponent component, Action action) {
		super(component, action);
		this.owner = owner;
	}
	
    // Mirror the action's tooltip and enabled state
    public void propertyChange(PropertyChangeEvent evt) {
        String      propName = evt.getPropertyName();
        // The target can be null once the box is gone; in that case this listener detaches itself
        // from the action.
        ComboBoxBase box 		= (ComboBoxBase)getTarget();

        if (box == null) {
            // Component is gone, stop listening
            Action action = (Action)evt.getSource();

            // Removing the listener keeps the action from holding this listener after the box is
            // gone.
            action.removePropertyChangeListener(this);
        } else if(evt.getPropertyName().equals("ShortDescription")) {
	         box.setToolTipText((String)evt.getNewValue());
		} else {
		     // Only the enabled property is mirrored besides the tooltip. Other property changes
		     // are ignored.
		     if (propName.equals("enabled")) {
		         Boolean newVal = (Boolean) evt.getNewValue();
		         // Assumes the enabled value is a non-null Boolean; a null value would throw here.
		         box.setEnabled(newVal.booleanValue());
		         box.repaint();
		     }
		}
    }
}
