/*
 * Abstract bridge between a Searchable component and search events, mapping indexes between model
 * and view through subclass hooks. The constructor uninstalls any support already stored in the
 * component's client property, takes its place, listens for "model" property changes and calls
 * install. On each qualifying search event it disables the target's events, converts the event's
 * view index to a model index and filters by the event text. It then maps the model index back to
 * the view, reselects there and re-enables events.
 */
package app.table;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComboBox;
import javax.swing.JComponent;

import app.listener.SearchListener;
import app.event.SelectionEvent;
import layout.store.Searchable;

public abstract class SearchableSupport implements PropertyChangeListener, SearchListener {

    public SearchableSupport(Searchable component) {
        this.target = component;
        Component c = target.getComponent();
        if (c != null) {
            if (c instanceof JComponent) {
                Object o = ((JComponent) c).getClientProperty(CLIENT_PROPERTY);
                if (o instanceof SearchableSupport)
                    ((SearchableSupport) o).uninstall();
                ((JComponent) c).putClientProperty(CLIENT_PROPERTY, this);
            }
            // Registered for any Component, not only JComponents; propertyChange reinstalls only
            // when shouldRefresh agrees, which by default it never does.
            c.addPropertyChangeListener("model", this);
        }
        install();
    }

    protected final Searchable target;

    public static final String CLIENT_PROPERTY = "ShrinkSearchableSupport";

    protected abstract int modelToView(int index);

    protected boolean shouldRefresh(PropertyChangeEvent evt) {
        return false;
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        if (shouldRefresh(evt))
            install();
    }

    protected abstract int viewToModel(int index);

    public abstract void install();

    public abstract void uninstall();

    @Override
    public void searchEventFired(SelectionEvent event) {
        int n2;
        // only the event ids 3004 and 3000 trigger a selection update
        switch (event.getID()) {
        case 3004:
        case 3000:
            target.setEventsEnabled(false);
            n2 = viewToModel(((Integer) event.getValue()).intValue());
            break;
        default:
            return;
        }
        filterBy(event.getText());
        int n1 = modelToView(n2);
        // The view index must be non-negative, and canSelect, which allows every index by default,
        // can still refuse it.
        if (canSelect(n2, n1) && n1 >= 0) {
            final Component c = target.getComponent();
            if (!(c instanceof JComboBox) || !((JComboBox)c).isEditable()) {
                target.setSelectedIndex(n1, false);
            }
        }
        target.setEventsEnabled(true);
    }

    protected boolean canSelect(int index, int newFilter) {
        return true;
    }

    public String formatValue(final Object object) {
        return target.convertToString(object);
    }

    protected abstract void filterBy(String query);
}
