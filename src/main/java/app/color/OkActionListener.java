/*
 * OK handler that runs the panel's onAccept hook first and then passes the panel's current value
 * back through setValue2.
 */
package app.color;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OkActionListener implements ActionListener
{
   final OkCancelDialogBase panel;

   OkActionListener(OkCancelDialogBase owner)
   {
      this.panel = owner;
   }

   @Override
   public void actionPerformed(ActionEvent ev)
   {
      panel.onAccept();
      panel.setValue2(panel.getValue2());

   }
}
