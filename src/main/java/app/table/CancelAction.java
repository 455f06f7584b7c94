/*
 * Swing action that closes a ChooserDialog with result code -1, where OkAction sets 0, then hides
 * the dialog.
 */
package app.table;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class CancelAction extends AbstractAction {
   private static final long serialVersionUID = 3793307448572209387L;
   final ChooserDialog dialog;

   CancelAction(ChooserDialog chooserdialog, String s) {
      super(s);
      dialog = chooserdialog;
   }

   public void actionPerformed(ActionEvent e) {
      // Set before hiding so the code reads -1 once the dialog closes.
      dialog.setResult(-1);
      dialog.setVisible(false);
   }
}
