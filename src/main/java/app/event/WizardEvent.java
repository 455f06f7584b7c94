package app.event;

import java.util.EventObject;

/**
 * An event of a dialog page: the page was shown (3199), is about to be left (3200, a listener may
 * veto by clearing the page's leave flag) or was left (3201). The source is what caused it (a
 * button, the pane), the page is the one the event belongs to.
 */
public class WizardEvent extends EventObject {

    private static final long serialVersionUID = 1L;

    public static final int PAGE_OPENED = 3199;
    public static final int PAGE_CLOSING = 3200;
    public static final int PAGE_CLOSED = 3201;

    private final int id;
    private final Object page;

    public WizardEvent(Object source, int id, Object page) {
        super(source == null ? page : source);
        this.id = id;
        this.page = page;
    }

    public int getId() {
        return id;
    }

    public Object getPage() {
        return page;
    }
}
