package app.table;

import java.util.EventListener;

/**
 * Listener notified by SizeModel whenever its entries are added, removed or resized.
 */
public interface SizeListener extends EventListener {

    /**
     * Invoked when rows are inserted, deleted, or when their sizes change in
     * the model.
     *
     * @param event the event received
     */
    void sizeChanged(RowRangeEvent event);

}
