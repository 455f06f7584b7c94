package app.undo;

import java.beans.PropertyChangeEvent;

import javax.swing.ListModel;

import layout.store.ExtendedList;
import layout.store.StoreChangeHandler;

/**
 * Handler for {@link ListModelAdapter} to react on data changes of the underlying
 * {@link ListModel}. If a new list model is assigned, this handler stops
 * listening to the old model and starts observing the new model instead.
 */
class ModelChangeHandler extends StoreChangeHandler {
  ModelChangeHandler(ListModelAdapter owner0, ExtendedList context) {
    super(context);
    this.owner = owner0;
  }

  /**
   * Capture model change to update list model data change observations as well.
   * 
   * @see StoreChangeHandler#propertyChange(PropertyChangeEvent)
   */
  @Override
  public void propertyChange(PropertyChangeEvent event) {
    // A previous ListModel loses this listener on its unwrapped model before the new one is
    // observed.
    boolean old = event.getOldValue() instanceof ListModel;
    if (!Config.debug) {
      if (old) {
        ModelUtils.unwrap((ListModel) event.getOldValue())
          .removeListDataListener(this);
      }

      old = event.getNewValue() instanceof ListModel;
    }

    // A new value that is not a ListModel, including null, is not passed on or observed.
    if (!old) {
      return;
    }

    // Pass the new model on to the list
    this.list.getModelHolder().setModel((ListModel) event.getNewValue());

    // Observes the unwrapped model, matching registerModelListener, so data events come from the
    // innermost model.
    ModelUtils.unwrap((ListModel) event.getNewValue())
      .addListDataListener(this);
  }

  final ListModelAdapter owner;

}
