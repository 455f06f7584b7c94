package app.undo;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.AbstractListModel;
import javax.swing.event.ListSelectionListener;

/** List model that delegates its selection handling to a selection model and
 supports property change listeners. */
public abstract class SelectableListModel extends AbstractListModel
    implements ExtendedSelectionModel, IndexProvider {
  private static final long serialVersionUID = -605262388588910791L;

  /* Constructors */

  /** Initialize SelectableListModel. */
  public SelectableListModel() {
    super();

    // The selection delegate receives this model, so it exists before any selection call below can
    // reach it; every selection method in this class forwards to it.
    this.selection = new DefaultSelectionListModel(this);

    // Created in the constructor so that firePropertyChange never meets a null support object,
    // even when called from a subclass constructor after this one.
    this.changeSupport = new PropertyChangeSupport(this);
  }

  @Override
  public boolean isSelectedIndex(int index0) {
    return this.selection.isSelectedIndex(index0);
  }

  @Override
  public int[] getSelectedIndices() {
    return this.selection.getSelectedIndices();
  }

  @Override
  public void addSelectionInterval(int index0, int index1) {
    this.selection.addSelectionInterval(index0, index1);
  }

  @Override
  public void removeSelectionInterval(int index0, int index1) {
    this.selection.removeSelectionInterval(index0, index1);
  }

  @Override
  public void changeSelection(int index0, int index1, int anchor,
                              boolean lead) {
    this.selection.changeSelection(index0, index1, anchor, lead);
  }

  @Override
  public void clearSelection() {
    this.selection.clearSelection();
  }

  @Override
  public boolean isSelectionEmpty() {
    return this.selection.isSelectionEmpty();
  }

  @Override
  public void commitSelection() {
    this.selection.commitSelection();
  }

  @Override
  public void setValueIsAdjusting(boolean lead0) {
    // The old value is read before the delegate changes, so the fired event carries the real
    // previous state.
    boolean old = this.getValueIsAdjusting();

    if (!Config.debug) {
      // Setting the same value again returns early, so no delegate call and no event happen for a
      // no-op.
      if (old == lead0) {
        return;
      }

      this.selection.setValueIsAdjusting(lead0);
    }

    // PropertyChangeSupport also drops events whose old and new values are equal, so listeners
    // only hear of real changes.
    this.firePropertyChange("valueIsAdjusting", old, lead0);
  }

  @Override
  public boolean getValueIsAdjusting() {
    return this.selection.getValueIsAdjusting();
  }

  @Override
  public void setSelectionMode(int selectionMode0) {
    // Same pattern as setValueIsAdjusting: read old mode, skip when unchanged, update the
    // delegate, then fire.
    int old = this.getSelectionMode();

    if (!Config.debug) {
      if (old == selectionMode0) {
        return;
      }

      this.selection.setSelectionMode(selectionMode0);
    }

    // Old and new modes are boxed to Integer; PropertyChangeSupport compares them with equals, so
    // equal modes fire nothing.
    this.firePropertyChange("selectionMode", old, selectionMode0);
  }

  @Override
  public int getSelectionMode() {
    return this.selection.getSelectionMode();
  }

  @Override
  public void selectIndex(int index0) {
    this.selection.selectIndex(index0);
  }

  @Override
  public void deselectIndex(int index0) {
    this.selection.deselectIndex(index0);
  }

  @Override
  public int[] getUnselectedIndices() {
    return this.selection.getUnselectedIndices();
  }

  @Override
  public boolean isSelectedAt(int index0) {
    return this.selection.isSelectedAt(index0);
  }

  @Override
  public void addListSelectionListener(ListSelectionListener lsl0) {
    this.selection.addListSelectionListener(lsl0);
  }

  @Override
  public void removeListSelectionListener(ListSelectionListener lsl0) {
    this.selection.removeListSelectionListener(lsl0);
  }

  public ListSelectionListener[] getListSelectionListeners() {
    return this.selection.getListSelectionListeners();
  }

  /** Forward a selection change notification to the selection delegate. */
  protected void shiftIndices(int index0, int count0) {
    // Despite the name, no indices are shifted here; the delegate is only asked to fire a change
    // starting at index0 for count0 items.
    this.selection.fireValueChanged(index0, count0);
  }

  /** Forward a selection change notification to the selection delegate. */
  protected void updateSelection(int mode0, int index0, boolean lead0) {
    this.selection.fireValueChanged(mode0, index0, lead0);
  }

  /* Properties handling */

  /** The {@link PropertyChangeSupport} object to delegate all property change
  handling to. */
  protected PropertyChangeSupport changeSupport;

  /** Add a PropertyChangeListener to the listener list. The listener is
  registered for all properties.

  @param listener0 The <code>PropertyChangeListener</code> to be added.
  @see #removePropertyChangeListener */
  @Override
  public synchronized void addPropertyChangeListener(PropertyChangeListener listener0) {
    // The listener hears every property; use addNamedPropertyChangeListener to receive a single
    // property.
    this.changeSupport.addPropertyChangeListener(listener0);
  }

  /** Remove a PropertyChangeListener from the listener list. This removes a
  <code>PropertyChangeListener</code> that was registered for all properties.

  @param listener0 The <code>PropertyChangeListener</code> to be removed.
  @see #addPropertyChangeListener */
  @Override
  public synchronized void removePropertyChangeListener(PropertyChangeListener listener0) {
    this.changeSupport.removePropertyChangeListener(listener0);
  }

  /** Returns an array of all the listeners that were added to this model.

  @return all of the <code>PropertyChangeListeners</code> added or an empty
    array if no listeners have been added */
  public synchronized PropertyChangeListener[] getPropertyChangeListeners() {
    return this.changeSupport.getPropertyChangeListeners();
  }

  /** Add a PropertyChangeListener for a specific property. The listener will be
  invoked only when a call on firePropertyChange names that specific property.

  @param propertyName0 The name of the property to listen on.
  @param listener0 The PropertyChangeListener to be added
  @see #removeNamedPropertyChangeListener */
  public synchronized void addNamedPropertyChangeListener(
      String propertyName0, PropertyChangeListener listener0) {
    this.changeSupport.addPropertyChangeListener(propertyName0, listener0);
  }

  /** Remove a PropertyChangeListener for a specific property.

  @param propertyName0 The name of the PropertyChange listened on
  @param listener0 The PropertyChangeListener to be removed
  @see #addNamedPropertyChangeListener */
  public synchronized void removeNamedPropertyChangeListener(
      String propertyName0, PropertyChangeListener listener0) {
    this.changeSupport.removePropertyChangeListener(propertyName0, listener0);
  }

  /** Returns an array of all the listeners which have been associated with the
  named property.

  @param propertyName0 The name of the property to be listened on
  @return all of the <code>PropertyChangeListeners</code> associated with the
    named property or an empty array if no such listeners have been added */
  public synchronized PropertyChangeListener[] getNamedPropertyChangeListeners(
      String propertyName0) {
    return this.changeSupport.getPropertyChangeListeners(propertyName0);
  }

  /** Report a bound property update to any registered listeners. No event is
  fired if <code>oldValue</code> and <code>newValue</code> are the same.

  @param propertyName0 The name of the property.
  @param oldValue0 The property's previous value.
  @param newValue0 The property's new value. */
  public void firePropertyChange(
      String propertyName0, Object oldValue0, Object newValue0) {
    this.changeSupport.firePropertyChange(propertyName0, oldValue0, newValue0);
  }

  /** Fire an existing {@link PropertyChangeEvent} to any registered listeners.
  No event is fired if the given event's old and new values are equal.

  @param evt0 The <code>PropertyChangeEvent</code> object. */
  public void firePropertyChangeEvent(PropertyChangeEvent evt0) {
    this.changeSupport.firePropertyChange(evt0);
  }

  /** Report a bound indexed property update to any registered listeners.

  @param propertyName0 The programmatic name of the property that was changed.
  @param index0 The index of the indexed property that was changed.
  @param oldValue0 The old value of the property.
  @param newValue0 The new value of the property. */
  public void fireIndexedPropertyChange(String propertyName0, int index0,
                                        Object oldValue0, Object newValue0) {
    this.changeSupport.fireIndexedPropertyChange(propertyName0, index0,
                                                 oldValue0, newValue0);
  }

  /** Returns true if there are any listeners for a specific property, including
  those registered on <code>all</code> properties.

  @param propertyName0 the property name.
  @return true if there are one or more listeners for the given property */
  public synchronized boolean hasPropertyListeners(String propertyName0) {
    return this.changeSupport.hasListeners(propertyName0);
  }

  /**
   * Package-private delegate that owns all selection state; this model keeps none of its own.
   */
  private DefaultSelectionListModel selection;

  /** Return the indices held by the selection delegate. */
  @Override
  public int[] getIndices() {
    // Returns the delegate's index array; ListEventHandler rewrites its entries in place while
    // adjusting to removals.
    return this.selection.getSelectedIndices2();
  }
}
