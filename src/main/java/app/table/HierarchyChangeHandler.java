package app.table;

import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;

/**
 * Hierarchy listener that refreshes the table on hierarchy changes
 * and then registers itself anew.
 *
 */
class HierarchyChangeHandler implements HierarchyListener {

  final Settings table;

  HierarchyChangeHandler(Settings table) {
    this.table = table;
  }

  @Override
  public void hierarchyChanged(HierarchyEvent e) {
    // The current handler is removed first, so none is registered while the refresh runs. A new
    // one is added afterwards.
    if (table.hierarchyListener != null) {
      table.removeHierarchyListener(table.hierarchyListener);
      table.hierarchyListener = null;
    }
    Settings.refreshHierarchy(table);
    table.hierarchyListener = new HierarchyChangeHandler(table);
    table.addHierarchyListener(table.hierarchyListener);
  }
}
