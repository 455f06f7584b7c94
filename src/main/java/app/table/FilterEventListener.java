/*
 * Listener interface with separate callbacks for a filter being added or removed.
 */
package app.table;

import java.util.EventListener;

public interface FilterEventListener extends EventListener {

    void onFilterAdded(FilterChangeEvent e);

    void onFilterRemoved(FilterChangeEvent e);

}
