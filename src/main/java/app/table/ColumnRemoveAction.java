/*
 * Menu action that hides one column through the controller each time it fires.
 */
package app.table;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JTable;

/**
 * A hide column action.
 *
 */
class ColumnRemoveAction extends AbstractAction {

  private static final long serialVersionUID = 5868830487767687905L;

  final JTable table;
  final int column;
  final ColumnVisibilityController controller;

  ColumnRemoveAction(ColumnVisibilityController controller, String text, JTable table, int column) {
    super(text);
    this.controller = controller;
    this.table = table;
    this.column = column;
  }
  
  @Override
  public void actionPerformed(ActionEvent e) {
    // The event is ignored; the column index is fixed when the action is created.
    controller.hideColumn(table, column);
  }

}
