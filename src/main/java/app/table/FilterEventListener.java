/*
 * Callbacks invoked with a FilterEvent2 when a filter is added or removed.
 */
package app.table;

import java.util.EventListener;

public interface FilterEventListener extends EventListener {

    void onFilterAdded(FilterEvent2 e);

    void onFilterRemoved(FilterEvent2 e);

}
