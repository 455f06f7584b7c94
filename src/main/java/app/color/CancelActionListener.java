/*
 * Cancel handler that reverts a popup panel by writing its getCommittedValue result back through
 * setValue2.
 */
package app.color;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelActionListener implements ActionListener
{
   final OkCancelDialogBase panel;

   CancelActionListener(OkCancelDialogBase owner)
   {
      this.panel = owner;
   }

   @Override
   public void actionPerformed(ActionEvent ev)
   {
      panel.setValue2(panel.getCommittedValue());
   }
}
