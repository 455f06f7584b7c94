package app.dialog;

import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.event.EventListenerList;

import app.event.WizardEvent;
import app.event.WizardEventListener;

/**
 * A page of a dialog: a panel with a title (its key among the pages), a description and an icon,
 * that tells its page listeners of page events. Listeners of the leaving event (3200) may veto
 * leaving the page by clearing the leave flag.
 */
public abstract class AbstractPage extends JPanel {

    private static final long serialVersionUID = 1L;

    private final String title;
    private String description;
    private final Icon icon;
    private boolean leaveAllowed = true;
    private final EventListenerList pageListeners = new EventListenerList();

    protected AbstractPage(String title, String description, Icon icon) {
        this.title = title;
        this.description = description;
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        String old = this.description;
        this.description = description;
        firePropertyChange("description", old, description);
    }

    public Icon getIcon() {
        return icon;
    }

    public boolean isLeaveAllowed() {
        return leaveAllowed;
    }

    public void setLeaveAllowed(boolean leaveAllowed) {
        this.leaveAllowed = leaveAllowed;
    }

    public void addPageListener(WizardEventListener l) {
        pageListeners.add(WizardEventListener.class, l);
    }

    /** Tells the page listeners, in the order they were added, of the event id. */
    public void firePageEvent(Object source, int id) {
        WizardEvent event = new WizardEvent(source, id, this);
        for (WizardEventListener l : pageListeners.getListeners(WizardEventListener.class)) {
            l.eventOccurred(event);
        }
    }
}
