/*
 * Event object carrying only its source, passed to FilterEventListener callbacks.
 */
package app.table;

import java.util.EventObject;

public class FilterChangeEvent extends EventObject {

    public FilterChangeEvent(Object source) {
        super(source);
    }

}
