/*
 * Re-syncs one button with its Action on every property change it receives, whatever the property,
 * by handing both to the title bar's syncButtonWithAction.
 */
package app.menubar;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractButton;
import javax.swing.Action;

class ActionButtonListener implements PropertyChangeListener {
    private final Action action;
    private final AbstractButton button;
    final Flags titleBar;

    public ActionButtonListener(Flags titleBar, Action action, AbstractButton button) {
        this.titleBar = titleBar;
        this.action = action;
        this.button = button;
    }

    public void propertyChange(PropertyChangeEvent evt) {
        titleBar.syncButtonWithAction(action, button);
    }
}
