/*
 * Action that presses a given button. The color dialog installs it as its cancel action with the
 * Cancel button, so the cancel key behaves like clicking Cancel.
 */
package app.color;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;

class PrimaryClickAction extends AbstractAction
{
   private static final long serialVersionUID = -1270197865080144061L;
   final ColorChooserDialog owner;
   final JButton button;

   PrimaryClickAction(ColorChooserDialog owner, JButton button)
   {
      this.owner = owner;
      this.button = button;
   }

   @Override
   public void actionPerformed(ActionEvent ev)
   {
      button.doClick();
   }
}
