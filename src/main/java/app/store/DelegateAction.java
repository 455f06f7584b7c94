package app.store;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;

/**
 * An action that hands its events to another action, on behalf of an invoker component (the
 * component whose key binding it replaces). Subclasses decide in fireAction how the event is
 * passed on.
 */
public class DelegateAction extends AbstractAction {
    private static final long serialVersionUID = 1L;
    private Action action;
    private JComponent invoker;

    public DelegateAction() {
    }

    public Action getAction() {
        return action;
    }

    public void setAction(Action action) {
        this.action = action;
    }

    public JComponent getInvoker() {
        return invoker;
    }

    public void setInvoker(JComponent invoker) {
        this.invoker = invoker;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        fireAction(e);
    }

    /** Passes the event to the wrapped action; false when there is none. */
    public boolean fireAction(ActionEvent e) {
        if (action == null) {
            return false;
        }
        action.actionPerformed(e);
        return true;
    }
}
