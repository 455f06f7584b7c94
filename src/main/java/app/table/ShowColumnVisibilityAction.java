/*
 * Action that opens a ChooserDialog built by ColumnUtils.createChooser from the table, a boolean
 * flag per column and the column names. The arrays are held by reference, so later changes to them
 * reach the next dialog.
 */
package app.table;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JTable;

import layout.store.ComponentUtils;

final class ShowColumnVisibilityAction extends AbstractAction {
   private static final long serialVersionUID = 34914081243558404L;
   final JTable table;
   final boolean[] hiddenFlags;
   final String[] names;

   ShowColumnVisibilityAction(String s, Icon obj, JTable jTable,
         boolean[] aflag, String[] as) {
      super(s, obj);
      table = jTable;
      hiddenFlags = aflag;
      names = as;
   }

   public void actionPerformed(ActionEvent e) {
      Window window = ComponentUtils.getWindowForComponent(table);
      ChooserDialog dialog;
      // A window that is not a Frame is cast to Dialog, so any other Window subclass throws
      // ClassCastException.
      if (window instanceof Frame) {
         dialog = ColumnUtils.createChooser((Frame) window, table, hiddenFlags, names);
      }
      else {
         dialog = ColumnUtils.createChooser((Dialog) window, table, hiddenFlags, names);
      }
      dialog.pack();
      Component owner = table.getTopLevelAncestor();
      // Positions the dialog relative to the top-level ancestor, or relative to the table when it
      // has none.
      dialog.setLocationRelativeTo(owner == null ? table : owner);
      dialog.setVisible(true);
   }
}
