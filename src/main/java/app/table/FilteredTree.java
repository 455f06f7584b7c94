/*
 * ExtendedTree used by ChooserDialog that hides and disables column nodes by the dialog's
 * exclusion check and also disables locked or preselected ones. Its preferred viewport is 300 by
 * 300 pixels.
 */
package app.table;

import java.awt.Dimension;

import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import layout.store.ExtendedTree;

class FilteredTree extends ExtendedTree {
   final ChooserDialog owner;

   FilteredTree(ChooserDialog dialog, TreeModel treemodel) {
      super(treemodel);
      owner = dialog;
   }

   public Dimension getPreferredScrollableViewportSize() {
      return new Dimension(300, 300);
   }

   public boolean isVisiblePath(TreePath treepath) {
      Object obj = treepath.getLastPathComponent();
      // Nodes that are not ColumnTreeNode keep -1, which skips the exclusion check.
      int i = -1;
      if (obj instanceof ColumnTreeNode)
         i = ((ColumnTreeNode)obj).getIndex();
      if (i >= 0 && owner.getExcludedIndices() != null && !owner.isExcluded(i))
         return false;
      return super.isVisiblePath(treepath);
   }

   public boolean isSelectablePath(TreePath treepath) {
      Object obj = treepath.getLastPathComponent();
      int i = -1;
      if (obj instanceof ColumnTreeNode)
         i = ((ColumnTreeNode)obj).getIndex();
      if (i >= 0 && owner.getExcludedIndices() != null && !owner.isExcluded(i))
         return false;
      // The locked and preselected checks run even for -1, so the dialog receives -1 for
      // non-column nodes.
      if (owner.isLocked(i))
         return false;
      if (owner.isPreselected(i))
         return false;
      else
         return true;
   }

}
