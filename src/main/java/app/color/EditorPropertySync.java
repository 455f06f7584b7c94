/*
 * Property listener that keeps a combo box's editor and popup button in step with the combo's own
 * properties. A change of "editable" replaces the editor: the old one is removed, and a new one is
 * created for the current mode, loaded with the current item, added in the center and styled from
 * the combo. Colour, font and enabled changes are copied on. Model, tool-tip and orientation
 * changes trigger the matching update on the combo.
 */
package app.color;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class EditorPropertySync implements PropertyChangeListener
{
   final ComboBoxBase target;

   EditorPropertySync(ComboBoxBase comboBoxBase)
   {
      this.target = comboBoxBase;
   }

   @Override
   public void propertyChange(PropertyChangeEvent evt)
   {
      if ("editable".equals(evt.getPropertyName()))
      {
         // Removing the old editor first keeps two editors from sitting in the combo's center.
         if (this.target.editor != null)
         {
            this.target.remove((Component) this.target.editor);
         }
         this.target.editor = this.target.createEditor();
         // The new editor starts with the current item, so switching modes keeps the shown value.
         this.target.editor.setItem(this.target.getEditorItem());
         this.target.add((Component) this.target.editor, BorderLayout.CENTER);
         this.target.updateEditorLayout();
         // Only ColorEditor editors receive editable state, font and colours; other editors get
         // only the item.
         if (this.target.editor instanceof ColorEditor)
         {
            ((ColorEditor) this.target.editor).setEditable3(Boolean.TRUE.equals(evt.getNewValue()));
            Font font = this.target.getFont();
            // A null combo font is skipped, so the editor keeps its own font.
            if (font != null)
            {
               ((ColorEditor) this.target.editor).setFont(font);
            }
            ((ColorEditor) this.target.editor).setBackground(this.target.getBackground());
            ((ColorEditor) this.target.editor).setForeground(this.target.getForeground());
         }
      }
      else if ("background".equals(evt.getPropertyName()))
      {
         if (this.target.editor instanceof ColorEditor)
         {
            ((ColorEditor) this.target.editor).setBackground((Color) evt.getNewValue());
         }
      }
      else if ("foreground".equals(evt.getPropertyName()))
      {
         if (this.target.editor instanceof ColorEditor)
         {
            ((ColorEditor) this.target.editor).setForeground((Color) evt.getNewValue());
         }
      }
      else if ("font".equals(evt.getPropertyName()))
      {
         if (this.target.editor instanceof ColorEditor)
         {
            ((ColorEditor) this.target.editor).setFont((Font) evt.getNewValue());
         }
         if (this.target.popupButton != null)
         {
            this.target.popupButton.setFont((Font) evt.getNewValue());
         }
      }
      else if ("enabled".equals(evt.getPropertyName()))
      {
         if (this.target.editor != null)
         {
            // The new value must be non-null here, because equals is called on it directly.
            this.target.editor.getEditorComponent().setEnabled(evt.getNewValue().equals(Boolean.TRUE));
         }
         if (this.target.popupButton != null)
         {
            this.target.popupButton.setEnabled(evt.getNewValue().equals(Boolean.TRUE));
         }
      }
      else if ("model".equals(evt.getPropertyName()))
      {
         Object innerModel = evt.getNewValue();
         // Only a ComboBoxModel is installed, but cachedText is reset to the "__UNINITIALIZED__"
         // marker in every case.
         if (innerModel instanceof javax.swing.ComboBoxModel)
         {
            this.target.installModel((javax.swing.ComboBoxModel) evt.getNewValue());
         }
         this.target.cachedText = "__UNINITIALIZED__";
      }
      else if ("ToolTipText".equals(evt.getPropertyName()))
      {
         this.target.updateToolTipText();
      }
      else if ("componentOrientation".equals(evt.getPropertyName()))
      {
         // A change in orientation can move the editor and button, so the layout is redone.
         this.target.updateEditorLayout();
      }
   }
}
