/*
 * Event carrying only its source, passed to FilterEventListener callbacks.
 */
package app.table;

import java.util.EventObject;

public class FilterEvent2 extends EventObject {

    public FilterEvent2(Object source) {
        super(source);
    }

}
