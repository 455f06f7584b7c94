/*
 * Swing action that deselects all rows and columns of the table attached to the given header when
 * it is fired.
 */
package app.table;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.table.JTableHeader;

class ClearCellSelectionAction extends AbstractAction {
   private static final long serialVersionUID = 3274151746892957107L;
   final JTableHeader header;
   final ColumnUtils owner;

   ClearCellSelectionAction(ColumnUtils owner, JTableHeader header) {
      this.owner = owner;
      this.header = header;
   }

   public void actionPerformed(ActionEvent e) {
      // The table is looked up through the header on each firing, so whichever table the header
      // currently belongs to is cleared.
      header.getTable().clearSelection();
   }
}
