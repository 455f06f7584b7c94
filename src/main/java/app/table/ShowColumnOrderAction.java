/*
 * Action that opens a ChooserDialog built by ColumnUtils.createChooser from the table, the two
 * index arrays and the column names captured at construction. The dialog is owned by the table's
 * window, packed, positioned relative to the table's top-level ancestor and shown.
 */
package app.table;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JTable;

import layout.store.ComponentUtils;

final class ShowColumnOrderAction extends AbstractAction {
   private static final long serialVersionUID = 1656581140284519599L;
   final JTable table;
   final int[] leadingIndexes;
   final int[] trailingIndexes;
   final String[] names;

   ShowColumnOrderAction(String s, Icon obj, JTable jTable, int[] ai,
         int[] ai1, String[] as) {
      super(s, obj);
      table = jTable;
      leadingIndexes = ai;
      trailingIndexes = ai1;
      names = as;
   }

   public void actionPerformed(ActionEvent e) {
      Window window = ComponentUtils.getWindowForComponent(table);
      ChooserDialog dialog;
      // Any window that is not a Frame is cast to Dialog, so the table must sit in a Frame or a
      // Dialog; otherwise the cast throws ClassCastException.
      if (window instanceof Frame) {
         dialog = ColumnUtils.createChooser((Frame) window, table, leadingIndexes, trailingIndexes, names);
      }
      else {
         dialog = ColumnUtils.createChooser((Dialog) window, table, leadingIndexes, trailingIndexes, names);
      }
      dialog.pack();
      Container owner = table.getTopLevelAncestor();
      // Falls back to the table itself when it has no top-level ancestor yet.
      dialog.setLocationRelativeTo(owner == null ? table : owner);
      dialog.setVisible(true);
   }
}
