/*
 * Action that resizes one column to fit its content when fired, passing the header's current table
 * to ColumnUtils2.fitColumn.
 */
package app.table;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.table.JTableHeader;

class FitColumnToContentAction extends AbstractAction {
   private static final long serialVersionUID = -5138557739586258878L;
   final JTableHeader header;
   /**
    * Set at construction, so each column needs its own action instance.
    */
   final int columnIndex;
   final ColumnUtils owner;

   FitColumnToContentAction(ColumnUtils owner, JTableHeader header, int columnIndex) {
      this.owner = owner;
      this.header = header;
      this.columnIndex = columnIndex;
   }

   public void actionPerformed(ActionEvent e) {
      ColumnUtils2.fitColumn(header.getTable(), columnIndex);
   }
}
