package app.event;

import java.awt.AWTEvent;

/**
 * An event of a searchable component. Ids: 3000 search started, 3001 search ended, 3002 match
 * found, 3003 no match, 3004 the search text changed, 3005 the searched content changed.
 */
public class SelectionEvent extends AWTEvent {

    private static final long serialVersionUID = 1L;

    private final String text;
    private final Object value;

    public SelectionEvent(Object source, int id) {
        this(source, id, null, null);
    }

    public SelectionEvent(Object source, int id, String text) {
        this(source, id, text, null);
    }

    public SelectionEvent(Object source, int id, String text, Object value) {
        super(source, id);
        this.text = text;
        this.value = value;
    }

    /** The text searched for. */
    public String getText() {
        return text;
    }

    /** The match found (e.g. a row index), or null. */
    public Object getValue() {
        return value;
    }
}
