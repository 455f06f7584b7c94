/*
 * Gives SelectionSupportBase its list-selection behaviour: each listener it creates is a
 * SingleSelectionListener, and the listeners are added to and removed from ListSelectionModels.
 * The Object overloads cast their arguments and forward them, so passing anything other than a
 * ListSelectionModel and a ListSelectionListener throws ClassCastException.
 */
package app.table;

import java.io.Serializable;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionListener;

import app.store.SelectionSupportBase;

public class ListSelectionSupport extends SelectionSupportBase implements Serializable {

    protected ListSelectionListener createListSelectionListener() {
        return new SingleSelectionListener(this);
    }

    protected void addListener(ListSelectionModel m, ListSelectionListener l) {
        m.addListSelectionListener(l);
    }

    protected void removeListener(ListSelectionModel m, ListSelectionListener l) {
        m.removeListSelectionListener(l);
    }

    /**
     * Returns the models as a new array sized to the current count.
     */
    public ListSelectionModel [] getSelectionModels() {
        return models.toArray(
        new ListSelectionModel[models.size()]);
    }

    @Override
    protected void removeListener(Object m, Object l) {
        removeListener((ListSelectionModel)m, (ListSelectionListener)l);
    }

    @Override
    protected void addListener(Object m, Object l) {
        addListener((ListSelectionModel)m, (ListSelectionListener)l);
    }

    @Override
    protected Object createListener() {
        return createListSelectionListener();
    }

}
