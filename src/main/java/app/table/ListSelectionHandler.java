package app.table;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * <table>
 *    <tr><th>Class             </th><th>ListSelectionHandler                      </th></tr>
 *    <tr><td>File              </td><td>ListSelectionHandler.java                 </td></tr>
 *    <tr><td>Goal              </td><td>Clears other selections when a swing      </td></tr>
 *    <tr><td>                  </td><td>selection changes                         </td></tr>
 * </table>
 */
class ListSelectionHandler implements ListSelectionListener
{
   final  SelectionRegistry owner;
   /**
    * This is a swing handler, analogous to ValueChangeHandler. This class is
    * used to handle selection changes by traditional swing components.
    *
    * <ul>
    * <i>Arguments:</i>
    * <li>owner = SelectionRegistry</li>
    * </ul>
    * @param  owner      the registry we are linked to
    */
   ListSelectionHandler(SelectionRegistry owner)
   {
      this.owner = owner;
   }

   @Override
   public void valueChanged(ListSelectionEvent event)
   {
      ListSelectionModel sender;
      
      // A source that is not a selection model clears the others unconditionally. That only
      // happens if this listener is attached outside the registry.
      if (event.getSource() instanceof ListSelectionModel)
      {
         sender = (ListSelectionModel)event.getSource();

         // -1 means the model has no anchor, so this change selected nothing worth keeping.
         int index = sender.getAnchorSelectionIndex();
         if (index == -1) return;
         
         // A change that leaves the anchor unselected, such as a deselection, is not a new
         // selection and must not clear the others. The clearSelection calls made by clearOthers
         // never arrive here, because the listener is detached while they run.
         boolean selected = sender.isSelectedIndex(index);
         if (!selected) return;
         // if we are in a state where a new selection was made, clear what
         // was previously selected
         owner.clearOthers(event.getSource());
      }
      else
      {
         // sources other than a selection model always clear the others
         owner.clearOthers(event.getSource());
      }
   }
}
