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
 * Stops or cancels the table's cell editing when focus of table is lost.
 *
 */
class FocusEditCommitListener implements PropertyChangeListener, Serializable {

  KeyboardFocusManager focusManager;
  final Settings table;

  /**
   * Constructs a FocusEditCommitListener object and stores the specified table
   * and focus manager.
   */
  public FocusEditCommitListener(Settings table,
                                 KeyboardFocusManager focusManager) {
    this.table = table;
    this.focusManager = focusManager;
  }

  /**
   * Detect focus changes and stop editing when appropriate.
   */
  public void propertyChange(PropertyChangeEvent e) {
    // Walks up from the permanent focus owner. No owner, or focus inside the table, keeps the
    // edit. Otherwise the walk stops at a Window or a parentless Applet.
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
    // Only focus moved elsewhere inside the table's own top-level container ends the edit.
    if (current != SwingUtilities.getRoot(table)) {
      return;
    }
    // No client property is consulted here: focus loss always ends an active edit through
    // currentEditor.
    boolean edit = table.isEditingActive();
    if (edit) {
    } else {
      return;
    }
    // The value is committed first. If the commit fails, or succeeds while editing is still
    // active, the edit is cancelled.
    boolean value = table.currentEditor.stopCellEditing();
    if (value) {
      if (table.isEditingActive()) {
	  }
      else {
        return;
      }
      table.currentEditor.cancelCellEditing();
      return;
    }
    table.currentEditor.cancelCellEditing();
  }
}
