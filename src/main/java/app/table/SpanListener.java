package app.table;

import java.util.EventListener;

/**
 * Defines the interface for objects that
 * are notified of SpanEvents.
 */
public interface SpanListener extends EventListener {

  /**
   * This method gets called when changes
   * to a model occur.
   * @param lse the event describing the change.
   */
  void selectionChanged(SpanEvent lse);
}
