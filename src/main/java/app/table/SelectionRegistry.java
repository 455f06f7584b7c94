package app.table;

import java.io.Serializable;
import java.util.Collections;
import java.util.Enumeration;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionListener;

/**
 * <table>
 * <tr><th>Class            </th><th>SelectionRegistry           </th></tr>
 * <tr><td>File             </td><td>SelectionRegistry.java      </td></tr>
 * <tr><td>Goal             </td><td>An Observer-pattern-like    </td></tr>
 * <tr><td>                 </td><td>implementation to coordinate</td></tr>
 * <tr><td>                 </td><td>selections in swing         </td></tr>
 * </table>
 */
public class SelectionRegistry implements Serializable
{
   /**
    * Holds only SelectionSource and ListSelectionModel items. An item that implements both
    * interfaces is stored twice, once for each listener kind.
    */
   protected List       items;
   /**
    * clearOthers never clears this object. It is compared by identity and does not have to be
    * registered. A null owner exempts nothing, because null is never added.
    */
   private   Object     owner;

   // listeners
   protected SelectionChangeListener valueListener;
   protected ListSelectionListener   selectionListener;

   /**
    * Creates an empty registry together with the listeners that are attached
    * to every registered component.
    */
   public SelectionRegistry()
   {
      // Both listeners are created once and shared by every registered item, so removeListeners
      // and addListeners can detach and reattach them by reference.
      items             = new Vector();
      // handler for value changes of selection sources
      valueListener     = new ValueChangeHandler(this);
      // handler for swing selection changes
      selectionListener = new ListSelectionHandler(this);
   }

   /**
    * Called when a selection change event occurs for a component. The purpose
    * is to make sure only one component has a selection at any given time. This
    * is done by iterating through all registered components and deselecting
    * those other than the source of the change and the owner.
    *
    * <p>In addition, we will remove the listeners of all objects we will loop
    * through and add them again back after they are cleared (again
    * programmatically). This prevents sequence loops.</p>
    *
    * <ul>
    * <i>Arguments:</i>
    * <li>source = the component to keep selected</li>
    * </ul>
    *
    * @param  source     the component to keep selected
    */
   final void clearOthers(Object source)
   {
      // Detach all listeners
      removeListeners();

      // Clear all selections
      for (Object item : items)
      {
         // Listeners are detached before this loop so that the release and clearSelection calls
         // below do not fire back into the handlers and call clearOthers again. The comparison is
         // by identity, so an equal but distinct item is still cleared.
         if (item != source && item != getOwner())
         {
            if (item instanceof SelectionSource)
            {
               ((SelectionSource)item).release();
            }

            // This is not an else, so an item of both kinds is both released and cleared.
            if (item instanceof ListSelectionModel)
            {
               ((ListSelectionModel)item).clearSelection();
            }
         }
      }

      // re-attach listeners
      addListeners();

   }

   /**
    * Looks through the list of "items" and detaches the value change listener
    * from every item that is a SelectionSource.
    *
    * <p>If it is a form of ListSelectionModel, we will use the
    * {@link ListSelectionModel#removeListSelectionListener} method.</p>
    *
    */
   private void removeListeners()
   {
      for (Object item : items)
      {
         if (item instanceof SelectionSource)
         {
            ((SelectionSource)item).detach(valueListener);
         }

         if (item instanceof ListSelectionModel)
         {
            ((ListSelectionModel)item).removeListSelectionListener(
                  selectionListener);
         }
      }
   }

   /**
    * Opposite of {@link SelectionRegistry#removeListeners()}, see the
    * description of the complementary method.
    *
    */
   private void addListeners()
   {
      // An item of both kinds is stored twice: its first entry takes the value listener and its
      // second entry the selection listener, so each listener is attached once, as in add.
      Set pending = Collections.newSetFromMap(new IdentityHashMap());
      for (Object item : items)
      {
         boolean second = item instanceof SelectionSource && item instanceof ListSelectionModel
               && !pending.add(item);
         if (second) pending.remove(item);

         if (item instanceof SelectionSource && !second)
         {
            ((SelectionSource)item).attach(valueListener);
         }
         else if (item instanceof ListSelectionModel)
         {
            ((ListSelectionModel)item).addListSelectionListener(
                  selectionListener);
         }
      }
   }

   /**
    * Used to add a component to the "observable" object.
    *
    * <ul>
    * <i>Arguments:</i>
    * <li>item = the component to add</li>
    * </ul>
    *
    * @param  item       the component to add
    */
   public void add(Object item)
   {
      // stop if no target
      if (item == null) return;
      // add based on supported type
      if (item instanceof SelectionSource)
      {
         // Duplicates are not checked, so adding the same item twice stores it twice.
         items.add(item);
         // attach to value change
         ((SelectionSource)item).attach(valueListener);
      }

      // This is not an else: an item of both kinds is stored again here with the second listener.
      if (item instanceof ListSelectionModel)
      {
         items.add(item);
         // attach to swing selection
         ((ListSelectionModel)item).addListSelectionListener(
               selectionListener);
      }
   }

   /**
    * See description of {@link SelectionRegistry#add(Object)}.
    *
    * <ul>
    * <li>index = location in the collection to insert</li>
    * <li>item  = the component</li>
    * </ul>
    *
    * @param  index   location in the collection to insert
    * @param  item    the component
    */
   public void insert(int index, Object item)
   {
      // stop if no target
      if (item == null) return;
      // add based on supported type
      if (item instanceof SelectionSource)
      {
         // The index must be between 0 and size(), or List.add throws IndexOutOfBoundsException.
         // For an item of both kinds, the second insert at the same index lands in front of the
         // first.
         items.add(index, item);
         // attach to value change
         ((SelectionSource)item).attach(valueListener);
      }

      if (item instanceof ListSelectionModel)
      {
         items.add(index, item);
         // attach to swing selection
         ((ListSelectionModel)item).addListSelectionListener(
               selectionListener);
      }

   }

   /**
    * Given the item which is being removed from the collection. We will
    * determine what actions, if any, must be taken to clean up external
    * connections before removing the item from the collection.
    *
    * <ul>
    * <i>Arguments:</i>
    * <li>item = the component</li>
    * </ul>
    *
    * @param  item       the component
    */
   public void remove(Object item)
   {
      // stop if no target
      if (item == null) return;
      // remove based on supported type
      if (item instanceof SelectionSource)
      {
         // List.remove drops only the first occurrence. An item of both kinds is stored twice and
         // is removed once in each branch. Items of other types were never stored and are ignored.
         items.remove(item);
         // detach from value change
         ((SelectionSource)item).detach(valueListener);
      }

      if (item instanceof ListSelectionModel)
      {
         items.remove(item);
         // detach from swing selection
         ((ListSelectionModel)item).removeListSelectionListener(
               selectionListener);
      }
   }

   /**
    * Returns all components in the collection to an array.
    *
    * @return            all components in the collection to an array
    */
   public Object[] toArray()
   {
      // This is a new array, so elements() and other callers iterate a snapshot that later add or
      // remove calls do not change.
      return items.toArray();   
   }

   /**
    * Returns the current components of the collection in the form of an
    * enumeration object.
    *
    * @see               {@link Enumeration}
    * @return            current components of the collection
    *                    as an enumeration
    */
   public Enumeration elements()
   {
      // get the items as an array
      final Object [] array = toArray();
      // return the array as the desired enumeration
      return new ArrayEnumeration(this, array);
   }

   /**
    * Tells us how many items are in the collection.
    *
    * @return            number of items in the collection
    */
   public int size()
   {
      // This counts stored entries, so an item of both kinds counts as two.
      return items == null ? 0 : items.size();
   }

   /**
    * Returns the object whose selection is never cleared.
    *
    * @return            group owner object
    */
   public Object getOwner()
   {
      return owner;
   }

   /**
    * Set the object which houses the selection which we will keep selected.
    *
    * <ul>
    * <i>Arguments:</i>
    * <li>owner = the group owner object</li>
    * </ul>
    *
    * @param  owner      the group owner object
    */
   public void setOwner(Object owner)
   {
      this.owner = owner;
   }

   private static final long serialVersionUID = 248758628397158214L;
}
