package app.table;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class OkAction extends AbstractAction {
   private static final long serialVersionUID = 1051918942053460016L;
   final ChooserDialog dialog;

   OkAction(ChooserDialog chooserdialog, String s) {
      super(s);
      dialog = chooserdialog;
   }

   public void actionPerformed(ActionEvent e) {
      // The tree gives model indices and the list its positions, which toModelIndices maps to
      // model indices; both apply through setColumnsVisible. The dual list applies directly.
      if (dialog.treeTable != null) {
         dialog.setColumnsVisible(dialog.getSelectedModelIndices());
         dialog.setResult(0);
         dialog.setVisible(false);
         return;
      }
      if (dialog.listTable != null) {
      dialog.setColumnsVisible(dialog.toModelIndices(dialog.getSelectedModelIndices()));
      dialog.setResult(0);
      dialog.setVisible(false);
      return;
      }
      if (dialog.dualList != null) {
         int[] ai = dialog.getSelectedModelIndices();
         ColumnUtils.applySelection(dialog.table, ai);
      }
      // With none of the three views present, the dialog still closes with result 0 and changes
      // nothing.
      dialog.setResult(0);
      dialog.setVisible(false);
   }
}
