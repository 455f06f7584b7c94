/*
 * Popup panel base that builds a button bar with OK and Cancel and offers OK as its default
 * button. createContent creates the buttons, applies any stored actions and adds OkActionListener
 * and CancelActionListener. As a result, OK calls onAccept and re-sets the value, while Cancel
 * restores the committed value. Actions may be set before or after createContent, because the
 * setters update buttons that already exist. Subclasses override onAccept for work that must
 * happen on accept.
 */
package app.color;

import java.awt.Component;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.SwingConstants;

import layout.store.ComponentUtils;
import ui.common.EdgeBorder;

public abstract class OkCancelDialogBase extends PopupComponent implements DefaultButtonHolder
{

   /**
    * These stay null until createContent builds them, which is why the action setters check them.
    */
   protected JButton okButton;
   protected JButton cancelButton;
   protected Action okAction;
   protected Action cancelAction;

   public OkCancelDialogBase()
   {
   }

   protected OkCancelDialogBase(Action okAction, Action cancelAction)
   {
      this.okAction = okAction;
      this.cancelAction = cancelAction;
   }

   public void setOkAction(Action okAction)
   {
      this.okAction = okAction;
      if (okButton != null)
      {
         okButton.setAction(this.okAction);
      }
   }

   public Action getOkAction()
   {
      return okAction;
   }

   public JButton getOkButton()
   {
      return okButton;
   }

   @Override
   public JButton getDefaultButton()
   {
      // Returns null until createContent has run.
      return getOkButton();
   }

   public Action getCancelAction()
   {
      return cancelAction;
   }

   public void setCancelAction(Action cancelAction)
   {
      this.cancelAction = cancelAction;
      if (cancelButton != null)
      {
         cancelButton.setAction(this.cancelAction);
      }
   }

   public Component createContent(int buttonPosition)
   {
      String ok = ComponentUtils.getOkText(getLocale());
      String cancel = ComponentUtils.getCancelText(getLocale());

      app.dialog.Handle buttons =
         new app.dialog.Handle(buttonPosition);
      buttons.setBackground(getBackground());
      okButton = new JButton(ok);
      okButton.setActionCommand("OK");

      Action action = getOkAction();
      if (action != null)
      {
         // An action with no name gets the localized OK text and the "OK" command, because
         // setAction copies the action's name onto the button. This changes the shared action
         // object itself.
         if (action.getValue(Action.NAME) == null)
         {
            action.putValue(Action.NAME, ok);
            action.putValue(Action.ACTION_COMMAND_KEY, "OK");
         }
         okButton.setAction(action);
      }
      // The built-in listener is added on top of any action, so OK handling runs whether or not an
      // action is set.
      okButton.addActionListener(new OkActionListener(this));
      buttons.addButton(okButton, "AFFIRMATIVE");

      cancelButton = new JButton(cancel);
      cancelButton.setActionCommand("Cancel");

      action = getCancelAction();
      if (action != null)
      {
         if (action.getValue(Action.NAME) == null)
         {
            action.putValue(Action.NAME, cancel);
            action.putValue(Action.ACTION_COMMAND_KEY, "Cancel");
         }
         cancelButton.setAction(action);
      }
      // As with OK, the revert listener runs whether or not a cancel action is set.
      cancelButton.addActionListener(new CancelActionListener(this));
      buttons.addButton(cancelButton, "CANCEL");
      // Top and bottom bars get EdgeBorder(8) and side bars get EdgeBorder(1), each around 6-pixel
      // padding.
      if (buttonPosition == SwingConstants.TOP
         || buttonPosition == SwingConstants.BOTTOM)
      {
         buttons.setBorder(BorderFactory.createCompoundBorder(new EdgeBorder(
            8), BorderFactory.createEmptyBorder(6, 6, 6,
            6)));
      }
      else
      {
         buttons.setBorder(BorderFactory.createCompoundBorder(new EdgeBorder(
            1), BorderFactory.createEmptyBorder(6, 6, 6, 6)));
      }
      return buttons;
   }

   protected void onAccept()
   {
      // default action does nothing
   }

}
