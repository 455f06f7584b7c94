/*
 * Moves the chooser's style editor between columns as the list selection changes, saving the
 * previous column's style before loading the new one.
 */
package app.table;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class ColumnStyleSelectionListener implements ListSelectionListener {
   final ColumnChooserPanel owner;

   ColumnStyleSelectionListener(ColumnChooserPanel owner) {
      this.owner = owner;
   }

   public void valueChanged(ListSelectionEvent e) {
      // Skips the intermediate events sent while the selection is still being adjusted.
      if (e.getValueIsAdjusting())
         return;
      if (owner.selectedRow != -1)
         owner.values[owner.selectedRow] = owner.editor.getStyle();
      owner.selectedRow = owner.columnList.getSelectedIndex();
      if (owner.selectedRow == -1)
         return;
      owner.editor.setStyle(owner.values[owner.selectedRow]);
      owner.editor.setVisible(true);
   }
}
