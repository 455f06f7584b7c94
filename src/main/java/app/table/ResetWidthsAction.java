/*
 * Action that resets the column widths of the header's table through ColumnUtils2.resetWidths.
 */
package app.table;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.table.JTableHeader;

class ResetWidthsAction extends AbstractAction {
   private static final long serialVersionUID = 3694817418949816348L;
   final JTableHeader header;
   final ColumnUtils owner;

   ResetWidthsAction(ColumnUtils owner, JTableHeader header) {
      this.owner = owner;
      this.header = header;
   }

   public void actionPerformed(ActionEvent e) {
      // The table is read from the header each time the action fires, not when the action is
      // built.
      ColumnUtils2.resetWidths(header.getTable());
   }
}
