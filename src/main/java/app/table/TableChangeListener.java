package app.table;

import java.util.EventListener;

public interface TableChangeListener extends EventListener {

    /**
     * Informs the listener of a change.
     * 
     * @param event
     */
    public void onTableChange(TableChangeEvent event);

}
