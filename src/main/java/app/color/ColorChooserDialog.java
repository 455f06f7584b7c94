/*
 * Popup dialog that hosts a chooser component for a combo box and builds its controls to suit that
 * chooser. A keyboard-navigable chooser gets OK, Cancel and an optional Reset button, with default
 * and cancel actions that click those buttons. Any other chooser gets no button panel; its
 * selections go to the combo box through an item listener kept on the owning combo. Each time the
 * dialog is shown it saves the chooser's value, and Reset writes that value back.
 */
package app.color;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

import layout.store.ComponentUtils;
import app.dialog.PopupDialog;
import app.ui.BorderLookup;

class ColorChooserDialog extends PopupDialog
{
   final ComboBoxBase owner;
   /**
    * Chooser value saved by setVisible(true) and written back by restoreValue.
    */
   private Object savedValue;
   PopupComponent chooser;
   private ActionListener okListener;
   ActionListener cancelListener;

   public ColorChooserDialog(ComboBoxBase owner, Frame frame, String title, boolean modal, PopupComponent chooser, ActionListener okListener, ActionListener cancelListener)
      throws HeadlessException
   {
      super(frame, title, modal);
      this.owner = owner;
      setupListeners(chooser, okListener, cancelListener);
   }

   public ColorChooserDialog(ComboBoxBase owner, Dialog dialog, String title, boolean modal, PopupComponent chooser, ActionListener okListener, ActionListener cancelListener)
      throws HeadlessException
   {

      super(dialog, title, modal);
      this.owner = owner;
      setupListeners(chooser, okListener, cancelListener);
   }

   private void setupListeners(PopupComponent chooser, ActionListener okListener, ActionListener cancelListener)
   {
      this.chooser = chooser;
      this.okListener = okListener;
      this.cancelListener = cancelListener;
   }

   @Override
   public JComponent createBannerPanel()
   {
      // No banner component is supplied for this dialog.
      return null;
   }

   @Override
   public JComponent createContentPanel()
   {
      JPanel panel = new JPanel(new BorderLayout());
      panel.add(chooser);
      panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
      return panel;
   }

   @Override
   public app.dialog.Handle createButtonPanel()
   {
      // Navigable choosers get explicit buttons; others commit as soon as an item is selected,
      // through the listener installed in the else branch.
      if (chooser.isKeyboardNavigable())
      {
         String okText = ComponentUtils.getOkText(this.owner.getLocale());
         String cancelText = ComponentUtils.getCancelText(this.owner.getLocale());
         String resetText = BorderLookup.getString("ColorChooser.resetText");
         app.dialog.Handle buttons = new app.dialog.Handle();
         buttons.setBackground(chooser.getBackground());
         JButton ok = new JButton(okText);
         ok.setName("OK");
         getRootPane().setDefaultButton(ok);
         ok.setActionCommand("OK");
         // Both listeners are optional; when one is null, its button gets no handler from this
         // dialog.
         if (okListener != null)
         {
            ok.addActionListener(okListener);
         }
         buttons.addButton(ok, "AFFIRMATIVE");

         JButton cancel = new JButton(cancelText);
         cancel.setName("CANCEL");
         cancel.setActionCommand("cancel");
         if (cancelListener != null)
         {
            cancel.addActionListener(cancelListener);
         }
         buttons.addButton(cancel, "CANCEL");

         // Reset is offered only when the chooser allows selection, and it restores the value
         // saved when the dialog was shown.
         if (chooser.isSelectionAllowed())
         {
            JButton reset = new JButton(resetText);
            reset.setName("RESET");
            reset.addActionListener(new ResetActionListener(this));
            int mn = BorderLookup.getMnemonic("ColorChooser.resetMnemonic");
            // A result of -1 means no mnemonic is configured, so the button gets none.
            if (mn != -1)
            {
               reset.setMnemonic(mn);
            }
            buttons.addButton(reset, "ALTERNATIVE");
         }

         buttons.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

         this.getRootPane().setDefaultButton(ok);
         // The default and cancel actions click the real buttons, so key-triggered commits run the
         // same listeners as mouse clicks.
         setDefaultAction(new AlternateClickAction(this, ok));
         setCancelAction(new PrimaryClickAction(this, cancel));
         return buttons;
      }
      else
      {
         // The item listener is created once and stored on the owner, so later dialogs for the
         // same combo box reuse it.
         if (owner.itemListener == null)
         {
            owner.itemListener = new ItemSelectionListener(this);
         }

         if (cancelListener != null)
         {
            // A cancel action is installed only when there is a cancel listener, because
            // CancelAction calls cancelListener directly.
            setCancelAction(new CancelAction(this, "Cancel"));
         }
         chooser.insertItemListener(owner.itemListener, 0);
      }
      return null;
   }

   @Override
   public void setVisible(boolean flag)
   {
      // Only showing saves the value; hiding keeps the last saved value.
      if (flag)
      {
         savedValue = this.chooser.getValue2();
      }
      super.setVisible(flag);
   }

   public void restoreValue()
   {
      // Writes back the value saved at the last show; before the first show this is null.
      chooser.setValue2(savedValue);
   }

}
