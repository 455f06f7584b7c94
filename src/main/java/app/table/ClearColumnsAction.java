/*
 * Clears the table's columns through the controller while keeping which columns were visible.
 */
package app.table;

import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JTable;

/**
 * A clear columns action.
 *
 */
class ClearColumnsAction extends AbstractAction {
  private static final long serialVersionUID = -9005537818593413134L;

  final JTable table;
  final ColumnVisibilityController controller;

  ClearColumnsAction(ColumnVisibilityController controller, String text, JTable table) {
    super(text);
    this.controller = controller;
    this.table = table;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    // The snapshot must be taken before clearColumns runs and handed back afterwards, so the
    // earlier visibility outlives the clear.
    final List list = ColumnVisibilityController.snapshotVisibility(controller, table);
    controller.clearColumns(table);
    ColumnVisibilityController.restoreVisibility(controller, list, table);
  }
}
