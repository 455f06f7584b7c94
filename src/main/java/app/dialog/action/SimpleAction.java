/*
 * Action description fixed to ActionMode.ACTION_ONLY, built from a selection handler, text and
 * listener.
 */
package app.dialog.action;

import java.awt.event.ActionListener;

import ui.command.ActionMode;

public class SimpleAction extends BaseAction
{
   public SimpleAction(ui.selection.SelectionHandler selection, String text, ActionListener listener)
   {
      super(selection, text, listener, ActionMode.ACTION_ONLY);
   }
}
