/*
 * Updates a ChooserDialog's message label and OK action on every selection change. With no
 * selected model indices it shows the empty text in red and disables OK; otherwise it shows the
 * selected text in black and enables OK.
 */
package app.table;

import java.awt.Color;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class SelectionStatusListener implements ListSelectionListener {
   final String emptyText;
   final String selectedText;
   final ChooserDialog owner;

   SelectionStatusListener(ChooserDialog owner, String s, String s1) {
      this.owner = owner;
      emptyText = s;
      selectedText = s1;
   }

   public void valueChanged(ListSelectionEvent e) {
      // Nothing happens until both the OK action and the label exist.
      if (owner.okAction == null)
         return;
      if (owner.messageLabel == null)
         return;
      // While selectedColumns holds one or more entries, the label and OK state are left as they
      // are.
      if (owner.selectedColumns != null && owner.selectedColumns.size() >= 1)
         return;
      int size = owner.getSelectedModelIndices().length;
      if (size == 0) {
         owner.messageLabel.setText(emptyText);
         owner.messageLabel.setForeground(Color.RED);
         owner.okAction.setEnabled(false);
         return;
      } else {
         owner.messageLabel.setText(selectedText);
         owner.messageLabel.setForeground(Color.BLACK);
         owner.okAction.setEnabled(true);
         return;
      }
   }
}
