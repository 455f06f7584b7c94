package view;

/**
 * Told by a ViewModel when its rows moved (scrolled, resized, added or removed), so the view
 * drawn beside them follows.
 */
public interface DataBinding {

    void rowsChanged();
}
