/*
 * Menu action that asks the controller for a column dialog built from the table and the hidden and
 * visible index arrays given at construction, then shows that dialog.
 */
package app.table;

import java.awt.Dialog;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JTable;

/**
 * A menu action.
 *
 */
class ShowColumnsDialogAction extends AbstractAction {
  private static final long serialVersionUID = 4928261057050416186L;

  final JTable table;
  final int[] hiddenIndexes;
  final int[] visibleIndexes;
  final ColumnVisibilityController controller;
  
  ShowColumnsDialogAction(ColumnVisibilityController controller, String text, JTable table, int[] hiddenIndexes, int[] visibleIndexes) {
    super(text);
    this.controller = controller;
    this.table = table;
    this.hiddenIndexes = hiddenIndexes;
    this.visibleIndexes = visibleIndexes;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    Dialog dialog = controller.createDialog(table, hiddenIndexes, visibleIndexes);
    // createDialog may return null, in which case the action does nothing.
    if (dialog != null) {
      dialog.setVisible(true);
    }
  }

}
