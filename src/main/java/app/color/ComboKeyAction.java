package app.color;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

//////////////////////////////////////////////////////////////////////////// ComboKeyAction
// Action bound to the combo box keys: shows the popup when it is hidden
class ComboKeyAction extends AbstractAction {
    /**
     * Fixed serial version so serialized forms stay compatible as long as the fields keep the same
     * shape.
     */
    private static final long serialVersionUID = -298356868151766036L;
    final ComboKeyBindings owner;

    ComboKeyAction(ComboKeyBindings owner) {
        this.owner = owner;
    }

    // Handle the key event for this action
    public void actionPerformed(ActionEvent evt) {
		// Reaches the combo host through the bindings object and does nothing if the popup is
		// already visible.
		if(!(owner).owner.isPopupVisible())
			(owner).owner.showPopup();
    }
}
