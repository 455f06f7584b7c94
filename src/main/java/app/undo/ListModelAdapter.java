package app.undo;

import java.util.Vector;

import javax.swing.ListModel;

import layout.store.ExtendedList;
import layout.store.SelectionModel;
import layout.store.StoreChangeHandler;

/**
 * {@link ExtendedList} that observes the data changes of the unwrapped list
 * model.
 */
public class ListModelAdapter extends ExtendedList {
  /** Create a new, empty <tt>ListModelAdapter</tt>. */
  public ListModelAdapter() {
  }

  /**
   * Create a new <tt>ListModelAdapter</tt>, filled with the content of a
   * <tt>Vector</tt>.
   * 
   * @param v
   *          vector containing data to be present in the new list
   */
  public ListModelAdapter(Vector<?> v) {
    super(v);
  }

  /**
   * Create a new <tt>ListModelAdapter</tt>, filled with the content of an array.
   * 
   * @param a
   *          array containing data to be present in the new list
   */
  public ListModelAdapter(Object[] a) {
    super(a);
  }

  /**
   * Create a new <tt>ListModelAdapter</tt>, filled with the content of a second
   * list model.
   * 
   * @param m
   *          list model containing data to be present in the new list
   */
  public ListModelAdapter(ListModel m) {
    super(m);
  }

  /**
   * Creates the selection model for the given list model.
   * 
   * @see ExtendedList#createSelectionModel(ListModel)
   */
  @Override
  protected SelectionModel createSelectionModel(ListModel model0) {
    // Every list created here uses a FilteredSelectionModel as its item selection model.
    return new FilteredSelectionModel(model0);
  }

  /**
   * If the unwrapped model differs from the current model, the data listener
   * is moved from the current model to the unwrapped one.
   * 
   * @see ExtendedList#registerModelListener()
   */
  @Override
  protected void registerModelListener() {
    // The superclass registers the data listener on the model first; this method may then move it.
    super.registerModelListener();

    final ListModel oldModel = ModelUtils.unwrap(this.getModel());
    ListModel current = oldModel;

    if (!Config.debug) {
      // Model change delegated

      if (oldModel == this.getModel()) {
        return;
      }

      current = this.getModel();
    }

    // Listener management if not delegated

    current.removeListDataListener(this.dataListener);

    if (!Config.debug) {
      // A null unwrapped model leaves the listener registered on no model.
      if (oldModel == null) {
        return;
      }
    }

    oldModel.addListDataListener(this.dataListener);
  }

  /**
   * @see ExtendedList#createChangeHandler()
   */
  @Override
  protected StoreChangeHandler createChangeHandler() {
    return new ModelChangeHandler(this, this);
  }
}
