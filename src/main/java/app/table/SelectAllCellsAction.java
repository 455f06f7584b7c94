/*
 * Action that selects every cell of the table attached to the given header when it is fired.
 */
package app.table;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.table.JTableHeader;

class SelectAllCellsAction extends AbstractAction {
   private static final long serialVersionUID = 2545702123148862180L;
   final JTableHeader header;
   final ColumnUtils owner;

   SelectAllCellsAction(ColumnUtils owner, JTableHeader header) {
      this.owner = owner;
      this.header = header;
   }

   public void actionPerformed(ActionEvent e) {
      // The table is fetched from the header on each firing rather than held directly.
      header.getTable().selectAll();
   }
}
