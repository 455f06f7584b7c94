/*
 * Commits a chooser selection straight to the combo box. On each SELECTED event it hides the popup
 * window, if one exists, and sets the combo's selected item to the chooser's value; deselection
 * events are ignored.
 */
package app.color;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ItemSelectionListener implements ItemListener
{
   final ColorChooserDialog dialog;

   ItemSelectionListener(ColorChooserDialog dialog)
   {
      this.dialog = dialog;
   }

   @Override
   public void itemStateChanged(ItemEvent e)
   {
      if (e.getStateChange() == ItemEvent.SELECTED)
      {
         if (dialog.owner.popupWindow != null)
         {
            dialog.owner.popupWindow.setVisible(false);
         }
         dialog.owner.setSelectedItem(dialog.chooser.getValue2());
      }
   }
}
