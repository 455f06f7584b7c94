package app.undo;

import javax.swing.event.ListDataEvent;

/**
 * Callback interface for list data events.
 */
public interface ListDataHandler {
  /** Callback for observed list data changes. */
  void onListDataChanged(ListDataEvent e);
}
