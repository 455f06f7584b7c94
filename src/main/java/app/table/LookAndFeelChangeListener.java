package app.table;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * This class is responsible for refreshing the editors when the
 * look and feel changes.
 */
final class LookAndFeelChangeListener implements PropertyChangeListener {
  /**
   * Default constructor.
   */
  LookAndFeelChangeListener() {
  }

  /**
   * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
   * @param evt PropertyChangeEvent
   */
  public void propertyChange(PropertyChangeEvent evt) {
    // Only look and feel switches trigger a refresh; other UIManager property changes are ignored.
    if ("lookAndFeel".equals(evt.getPropertyName())) {
      CellEditorManager.refreshAll();
    }
  }

}
