/*
 * ExtendedList used by ChooserDialog that turns off type-ahead matching and fixes the preferred
 * viewport width at 300 pixels. isSelectable rejects some entries based on the dialog's exclusion,
 * locked and preselected data.
 */
package app.table;

import java.awt.Dimension;

import javax.swing.ListModel;
import javax.swing.text.Position;

import app.undo.ModelUtils;
import layout.store.ExtendedList;

class FilteredList extends ExtendedList {
   final ChooserDialog owner;

   FilteredList(ChooserDialog dialog, ListModel listmodel) {
      super(listmodel);
      owner = dialog;
   }

   public int getNextMatch(String s, int l, Position.Bias bias) {
      return -1;
   }

   public Dimension getPreferredScrollableViewportSize() {
      Dimension dimension = super.getPreferredScrollableViewportSize();
      return new Dimension(300, dimension.height);
   }

   public boolean isSelectable(int l) {
      // The view row is mapped through the list model, then through the dialog, to a column index.
      int cmp = ModelUtils.toModelIndex(getModel(), l);
      cmp = owner.toModelIndex(cmp);
      // When an excluded-index array exists, only indices for which isExcluded returns true can be
      // selected.
      if (owner.getExcludedIndices() != null && !owner.isExcluded(cmp))
         return false;
      boolean[] aflag = owner.getLockedColumns();
      int[] ai = owner.getPreselectedIndices();
      // Without locked flags, an index found in the preselected array cannot be selected. With
      // flags present, the preselected array is not checked.
      if (aflag == null) {
         if (ai == null)
            return true;
         for (int i1 : ai) {
            if (i1 == cmp) {
               return false;
            }
         }
         return true;
      }
      // Indices outside the flag array, including negative ones, stay selectable.
      if (cmp >= 0 && aflag.length > cmp && aflag[cmp])
         return false;
      return true;
   }

}
