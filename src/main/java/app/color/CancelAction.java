/*
 * Action that hands off to the dialog's cancel listener, so the dialog's cancel binding runs the
 * same code as the Cancel button.
 */
package app.color;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class CancelAction extends AbstractAction
{
   private static final long serialVersionUID = 4329589269827615427L;
   final ColorChooserDialog owner;

   CancelAction(ColorChooserDialog owner, String name)
   {
      super(name);
      this.owner = owner;
   }

   @Override
   public void actionPerformed(ActionEvent ev)
   {
      // cancelListener is read when the action fires, not when it is built.
      owner.cancelListener.actionPerformed(ev);
   }
}
