package app.listener;

import java.util.EventListener;

import app.event.SelectionEvent;

/**
 * Told of the events of a searchable component (search started, match found, search ended).
 */
public interface SearchListener extends EventListener {

    void searchEventFired(SelectionEvent event);
}
