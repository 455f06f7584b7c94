package view;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Lays a list view out again and redraws it when an item is added or removed.
 */
class ModelListener implements ChangeListener {

    final AbstractListView view;

    ModelListener(AbstractListView view) {
        this.view = view;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        view.invalidate();
        view.repaint();
    }
}
