package app.table;

import java.awt.Component;
import java.awt.event.MouseEvent;

/**
 * A table header that shows an overlay component (a button, a small editor) over the cell of the
 * column under the pointer. Its header UI (app.menubar.TitleRenderer) shows and hides the overlay
 * as the pointer moves, hands it the clicks on the cell and moves it out of sight while a column
 * is dragged.
 */
public interface DockableHeaderModel {

    /** Whether the header shows overlays at all. */
    boolean isOverlayEnabled();

    /** Whether a left click on a cell goes to its overlay. */
    boolean isOverlayClickEnabled();

    /** Whether the view column has an overlay. */
    boolean hasOverlay(int column);

    /** Shows the overlay of the view column; false when it has none to show. */
    boolean showOverlay(int column, MouseEvent e);

    void hideOverlay();

    boolean isOverlayVisible();

    /** The view column whose overlay shows, -1 for none. */
    int getOverlayColumn();

    /** The overlay component, null while none was shown. */
    Component getOverlay();

    /** Puts the overlay back over its column after the columns moved. */
    void updateOverlay();
}
