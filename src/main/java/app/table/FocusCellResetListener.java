package app.table;

import java.applet.Applet;
import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.Serializable;

import javax.swing.SwingUtilities;

/**
 * Sets focused row to -1 when focus of table is lost.
 *
 */
class FocusCellResetListener implements PropertyChangeListener, Serializable {

  KeyboardFocusManager focusManager;
  final Settings table;

  /**
   * Constructs a FocusCellResetListener object and stores the specified table
   * and focus manager.
   */
  public FocusCellResetListener(Settings table, KeyboardFocusManager focusManager) {
    this.table = table;
    this.focusManager = focusManager;
  }

  /**
   * Detect focus changes and reset the focused row when appropriate.
   */
  public void propertyChange(PropertyChangeEvent e) {
    // Walks up from the permanent focus owner. No owner, or focus inside the table, keeps the
    // focused row. Otherwise the walk stops at a Window or a parentless Applet.
    Component focusOwner = focusManager.getPermanentFocusOwner();
    Component current = focusOwner;
    while (true) {
      if (current == null) return;
      if (current == table) return;
      if (current instanceof Window) {
      } else {
        if (current instanceof Applet) {
        } else {
          current = current.getParent();
          continue;
        }
        // an applet without a parent is treated as the top of the hierarchy
        Component parent = current.getParent();
        if (parent != null) {
          current = parent;
          continue;
        }
      }
      break;
    }
    // Focus in another top-level window leaves the focused row unchanged.
    if (current != SwingUtilities.getRoot(table)) {
      return;
    }
    // -1 stands for no focused row. It goes through the setter and into the field.
    table.setFocusedRow(-1);
    table.focusedRow = -1;
  }
}
