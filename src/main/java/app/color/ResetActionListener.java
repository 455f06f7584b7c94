/*
 * Reset button handler that asks the dialog to put back the chooser value saved when it was last
 * shown.
 */
package app.color;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResetActionListener implements ActionListener
{
   final ColorChooserDialog dialog;

   ResetActionListener(ColorChooserDialog owner)
   {
      this.dialog = owner;
   }

   @Override
   public void actionPerformed(ActionEvent arg0)
   {
      dialog.restoreValue();
   }
}
