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
 * Sets focus lost behavior to the table editors.
 *
 */
class EditingFocusListener implements PropertyChangeListener, Serializable {

  KeyboardFocusManager focusManager;
  final Settings table;

  /**
   * Constructs a EditingFocusListener object and stores the specified table
   * and focus manager.
   */
  public EditingFocusListener(Settings table,
                              KeyboardFocusManager focusManager) {
    this.table = table;
    this.focusManager = focusManager;
  }

  /**
   * Detect focus changes and stop editing when appropriate.
   */
  public void propertyChange(PropertyChangeEvent e) {
    // Walks up from the permanent focus owner. No owner, or focus inside the table, leaves editing
    // alone. Otherwise the walk stops at a Window or a parentless Applet.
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
    // Only focus moved elsewhere inside the table's own top-level container ends editing. Focus in
    // another window does not.
    if (current != SwingUtilities.getRoot(table)) {
      return;
    }
    if (table.isEditing()) {
    } else {
      return;
    }
    // Editing ends only if the table opts in by setting "terminateEditOnFocusLost" to
    // Boolean.TRUE.
    Object result = table.getClientProperty("terminateEditOnFocusLost");
    if (result != Boolean.TRUE) {
      return;
    }
    table.getCellEditor().stopCellEditing();
    // If the editor refuses to stop, for example on input it rejects, the edit is cancelled
    // instead.
    if (table.isEditing()) {
      table.getCellEditor().cancelCellEditing();
    }
  }
}
