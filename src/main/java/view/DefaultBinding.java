package view;

/**
 * Redraws a list view when the rows of its model move.
 */
class DefaultBinding implements DataBinding {

    final AbstractListView view;

    DefaultBinding(AbstractListView view) {
        this.view = view;
    }

    @Override
    public void rowsChanged() {
        view.repaint();
    }
}
