/*
 * Resets the table's column model through ColumnUtils while keeping the columns' visibility from
 * before the reset.
 */
package app.table;

import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JTable;

/**
 * A reset table columns action.
 *
 */
class ResetColumnsAction extends AbstractAction {

  private static final long serialVersionUID = 1363294215712070529L;

  final JTable table;
  final ColumnVisibilityController controller;

  ResetColumnsAction(ColumnVisibilityController controller, String text, JTable table) {
    super(text);
    this.controller = controller;
    this.table = table;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    // The snapshot must come before resetColumnModel so it records the visibility from before the
    // reset; restoreVisibility then applies it to the reset model.
    final List list = ColumnVisibilityController.snapshotVisibility(controller, table);
    ColumnUtils.resetColumnModel(table);
    ColumnVisibilityController.restoreVisibility(controller, list, table);
  }
}
