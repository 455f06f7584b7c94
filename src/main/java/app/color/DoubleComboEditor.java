/*
 * Combo box for numeric values whose text field is wired to a Calculator. The constructor sets the
 * value type, creates the calculator before initComponent and adds a popup-hide listener. In the
 * text field, the existing bindings for Enter, '=' and the digit keys are wrapped in
 * ActionWrapper, and the calculator's displayText changes are pushed back into the field.
 * Selecting an item sets the calculator's first operand to the formatted value. Cancelling the
 * popup copies the calculator's result into the popup when the calculator's keyboard is enabled.
 */
package app.color;

import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.event.PopupMenuEvent;

import layout.store.Calculator;
import layout.store.KeyAction;

public class DoubleComboEditor extends ComboBoxBase
{
   layout.store.Calculator formatter;

   public DoubleComboEditor()
   {
      // The default value type is the primitive double class.
      this(double.class);
   }

   public DoubleComboEditor(Class<?> valueClass)
   {
      super();
      setType(valueClass);
      formatter = createFormatter();
      initComponent();
      addPopupMenuListener(new PopupHideListener(this));
   }

   protected layout.store.Calculator createFormatter()
   {
      return new layout.store.Calculator();
   }

   @Override
   public ColorEditor createEditor()
   {
      // Editable combos get ListKeyBindings and read-only ones get ComboKeyBindings, both for the
      // current type.
      if (isEditable())
      {
         return new ListKeyBindings(this, getType());
      }
      return new ComboKeyBindings(this, getType());
   }

   @Override
   protected JTextField createTextField()
   {
      JTextField fld = super.createTextField();
      fld.setHorizontalAlignment(SwingConstants.TRAILING);
      fld.addKeyListener(new ComboKeyListener(this));
      // Binding the calculator keys first lets the input-map lookups below see and wrap those
      // bindings.
      formatter.bindKeys(fld, JComponent.WHEN_FOCUSED);
      KeyStroke ks = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);
      Object mapKey = fld.getInputMap(JComponent.WHEN_FOCUSED).get(ks);
      // Only keys that already have a binding are wrapped; the wrapper receives the previous
      // Action and the field.
      if (mapKey != null)
      {
         Action oldAction = fld.getActionMap().get(mapKey);
         KeyAction.register(fld, JComponent.WHEN_FOCUSED, ks, new ActionWrapper(this, true, oldAction, fld));
      }
      // getKeyStroke(char) gives a typed-key stroke, matching how character bindings are stored.
      ks = KeyStroke.getKeyStroke('=');
      mapKey = fld.getInputMap(JComponent.WHEN_FOCUSED).get(ks);
      if (mapKey != null)
      {
         Action oldAction = fld.getActionMap().get(mapKey);
         KeyAction.register(fld, JComponent.WHEN_FOCUSED, ks, new ActionWrapper(this, true, oldAction, fld));
      }

      // The digits 0 to 9 are wrapped with false as the flag, unlike Enter and '=', which pass
      // true.
      for (int i = 0; i <= 9; ++i)
      {
         // ("" + i).charAt(0) gives the digit character; for example, i = 7 gives '7'.
         ks = KeyStroke.getKeyStroke(("" + i).charAt(0));
         mapKey = fld.getInputMap(JComponent.WHEN_FOCUSED).get(ks);
         if (mapKey != null)
         {
            Action oldAction = fld.getActionMap().get(mapKey);
            KeyAction.register(fld, JComponent.WHEN_FOCUSED, ks, new ActionWrapper(this, false, oldAction, fld));
         }
      }

      formatter.addPropertyChangeListener("displayText", new TextFieldSyncListener(this, fld));

      return fld;
   }

   @Override
   public PopupComponent createPopupComponent()
   {
      return new ComboContentPanel(this);
   }

   @Override
   public void focusGained(FocusEvent e)
   {
      // Focus landing on the editor component itself needs no handling; focus on the combo is
      // passed on to the editor when the combo is editable.
      if (e.getSource() == getEditor().getEditorComponent())
      {
         return;
      }
      ((Component) getEditor()).repaint();
      if (this.isEditable() && getEditor() != null)
      {
         ((Component) getEditor()).requestFocus();
      }
   }

   public Calculator getCalculator()
   {
      return formatter;
   }

   @Override
   public void setSelectedItem(Object value, boolean popup)
   {
      super.setSelectedItem(value, popup);
      // After the normal selection, the calculator's first operand becomes the value's formatted
      // text, or "" for null.
      formatter.setFirstOperand(formatValue(value));
   }

   @Override
   public void popupMenuCanceled(PopupMenuEvent e)
   {
      // Without a popup component, or with the calculator keyboard disabled, cancel only hides the
      // popup.
      if (getPopupComponent() != null && formatter.getKeyboardEnabled())
      {
         getPopupComponent().setValue2(formatter.getResult());
      }
      hidePopup();
   }

   protected String formatValue(Object value)
   {
      String result = "";
      if (value != null)
      {
         // NumberFormat.format(Object) accepts Number values and throws IllegalArgumentException
         // for other types.
         result = formatter.getNumberFormat().format(value);
      }
      return result;
   }
}
