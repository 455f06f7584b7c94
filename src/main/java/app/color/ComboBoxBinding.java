/*
 * Search support for a combo box that stays attached to the combo's list model, its popup and its
 * "model" property. Any content change to the list, or a swap of the model, hides the popup and
 * fires a SelectionEvent with id 3005 to searchable listeners. On a swap, the data listener also
 * moves from the old model to the new one. uninstallListeners detaches what the constructor
 * attached. Elements become text through the combo's ValueFormatter when one is set.
 */
package app.color;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.ListModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

import layout.store.Searchable;
import app.event.SelectionEvent;
import app.format.ValueFormatter;

public abstract class ComboBoxBinding extends Searchable
   implements PropertyChangeListener, ListDataListener, PopupMenuListener
{
   /**
    * Read through isActive; popupMenuWillBecomeInvisible clears it for the length of its own
    * hidePopup call.
    */
   private boolean active = true;

   public ComboBoxBinding(ComboBoxBase comboBox)
   {
      super(comboBox);
      bindListeners();
   }

   private void bindListeners()
   {
      // Registration happens in the constructor, so uninstallListeners must be called to drop
      // these references.
      getOwner().getListModel().addListDataListener(this);
      getOwner().addPopupMenuListener(this);
      getOwner().addPropertyChangeListener("model", this);
   }

   protected ComboBoxBase getOwner()
   {
      return (ComboBoxBase) component;
   }

   @Override
   public void uninstallListeners()
   {
      // Undoes the three registrations made by bindListeners.
      super.uninstallListeners();
      getOwner().getListModel().removeListDataListener(this);
      getOwner().removePopupMenuListener(this);
      getOwner().removePropertyChangeListener("model", this);
   }

   @Override
   protected String convertElementToString(Object value)
   {
      // When a formatter is set, its output is returned even for null; otherwise null becomes ""
      // and other values use toString.
      ValueFormatter formatter = getOwner().getValueFormatter();
      if (formatter != null)
      {
         return formatter.format(value, getOwner().getFormatContext());
      }
      if (value == null)
      {
         return "";
      }
      return value.toString();
   }

   @Override
   public void contentsChanged(ListDataEvent ev)
   {
      if (isProcessModelChangeEvent())
      {
         // Swing's DefaultComboBoxModel reports a pure selection change as contentsChanged with
         // both indices -1, so such events are ignored here.
         if (ev.getIndex0() != -1 || ev.getIndex1() != -1)
         {
            hidePopup();
            fireSearchableEvent(new SelectionEvent(this, 3005));
         }
      }
   }

   @Override
   public void intervalAdded(ListDataEvent ev)
   {
      if (isProcessModelChangeEvent())
      {
         hidePopup();
         fireSearchableEvent(new SelectionEvent(this, 3005));
      }
   }

   @Override
   public void intervalRemoved(ListDataEvent ev)
   {
      if (isProcessModelChangeEvent())
      {
         hidePopup();
         fireSearchableEvent(new SelectionEvent(this, 3005));
      }
   }

   @Override
   public void propertyChange(PropertyChangeEvent ev)
   {
      // Moving the listener keeps content events coming from the model actually in use.
      if ("model".equals(ev.getPropertyName()))
      {
         hidePopup();
         ListModel oldModel = (ListModel) ev.getOldValue();
         if (oldModel != null)
         {
            oldModel.removeListDataListener(this);
         }

         ListModel newModel = (ListModel) ev.getNewValue();
         if (newModel != null)
         {
            newModel.addListDataListener(this);
         }
         fireSearchableEvent(new SelectionEvent(this, 3005));
      }
   }

   @Override
   public void popupMenuWillBecomeVisible(PopupMenuEvent e)
   {
   }

   @Override
   public void popupMenuWillBecomeInvisible(PopupMenuEvent e)
   {
      // active is cleared around hidePopup and then restored to its earlier value, so anything
      // that checks isActive during this hide sees false.
      if (isPopupVisible())
      {
         boolean old = isActive();
         setActive(false);
         hidePopup();
         setActive(old);
      }
   }

   @Override
   public void popupMenuCanceled(PopupMenuEvent e)
   {
   }

   public boolean isActive()
   {
      return active;
   }

   public void setActive(boolean flag)
   {
      this.active = flag;
   }
}
