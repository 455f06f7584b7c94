package app.table;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.table.TableColumnModel;

/**
 * A listener for detecting table's column model changes. It removes
 * the table's column listener from the old column model and adds it
 * to the new one.
 *
 */
class ColumnModelSwitcher implements PropertyChangeListener {

  final Settings table;

  /**
   * ColumnModelSwitcher constructor for the specified table
   *
   * @param table table to listen
   */
  ColumnModelSwitcher(Settings table) {
    this.table = table;
  }

  /**
   * This method gets called when a bound property is changed.
   * @param event A PropertyChangeEvent object describing the event source
   *   	and the property that has changed.
   */
  public void propertyChange(PropertyChangeEvent event) {
    // The listener always leaves the old model, even when the new model never gets it, so it stays
    // on no model the table dropped.
    boolean result = event.getOldValue() instanceof TableColumnModel;
    if (result) {
      TableColumnModel old = (TableColumnModel) event.getOldValue();
      old.removeColumnModelListener(table.columnListener);
    }
    // A null or non-model new value ends here, with no model listened to.
    if (event.getNewValue() instanceof TableColumnModel) {
    } else {
      return;
    }
    // While the table reports its column model not ready, the listener is kept off the new model
    // too.
    if (table.isColumnModelReady()) {
    } else {
      return;
    }
    TableColumnModel current = (TableColumnModel) event.getNewValue();
    current.addColumnModelListener(table.columnListener);
  }
}
