/*
 * Handles mouse events on a table header whose columns can show an overlay component, on top of
 * the sortable-header behaviour it extends. Moving the mouse shows or hides the overlay for the
 * column under the pointer, and a left click on such a column forwards the click to the overlay.
 * Dragging moves the overlay out of view, and releasing either restores it or recomputes it. Every
 * overlay call casts the header to DockableHeaderModel, so the header must be one.
 */
package app.menubar;

import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.CellRendererPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;

import layout.store.ComponentUtils;
import app.table.DockableHeaderModel;

public class TitleRenderer extends SortableHeader {

    public TitleRenderer(JTableHeader header, CellRendererPane rendererPane) {
        super(header, rendererPane);
    }

    /**
     * Passes both the point and the index of the column under it to findColumnNearPoint.
     */
    private TableColumn getColumnAt(Point point) {
        return findColumnNearPoint(point, header.columnAtPoint(point));
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        // header must be a DockableHeaderModel, or this cast throws. Right clicks and clicks
        // with overlay clicks disabled go straight to default handling.
        if (!((DockableHeaderModel) header).isOverlayClickEnabled() || !SwingUtilities.isLeftMouseButton(e)) {
            super.mouseClicked(e);
            return;
        }

        // Clicks during a column resize are not forwarded; an index of -1 means the x lies outside
        // every column.
        if (header.getResizingColumn() == null) {
            Point point = e.getPoint();
            int i = header.getColumnModel().getColumnIndexAtX(point.x);

            if (i != -1) {
                // Forwarded only when showOverlay reports true for that column, and the event is
                // then consumed before the default handling runs.
                if (((DockableHeaderModel) header).showOverlay(i, e)) {
                    // forward the click to the overlay component as a full press/click/release
                    ComponentUtils.dispatchMouseEvent(MouseEvent.MOUSE_PRESSED, e,
                            ((DockableHeaderModel) header).getOverlay());
                    ComponentUtils.dispatchMouseEvent(MouseEvent.MOUSE_CLICKED, e,
                            ((DockableHeaderModel) header).getOverlay());
                    ComponentUtils.dispatchMouseEvent(MouseEvent.MOUSE_RELEASED, e,
                            ((DockableHeaderModel) header).getOverlay());
                    e.consume();
                }
            }
        }

        // Default handling runs in every case, after any forwarding.
        super.mouseClicked(e);
    }

    @Override
    public void mouseDragged(MouseEvent e) {
        super.mouseDragged(e);

        if (((DockableHeaderModel) header).getOverlay() == null) {
            return;
        }

        // A negative y means the overlay is already out of view, so it is not moved again;
        // otherwise it goes to twice the header height above the top, e.g. y=-40 for a 20-pixel
        // header.
        if (((DockableHeaderModel) header).getOverlay().getY() < 0) {
            return;
        }

        // move the overlay out of sight while dragging
        ((DockableHeaderModel) header).getOverlay().setLocation(((DockableHeaderModel) header).getOverlay().getX(), -2
                                                                                            * header.getHeight());
    }

    @Override
    public void mouseReleased(MouseEvent mouseevent) {
        super.mouseReleased(mouseevent);

        // A column drag (nonzero dragged distance) recomputes the overlay, while a plain release
        // puts an overlay that was moved above the header back at y 0.
        if (header.getDraggedDistance() != 0) {
            ((DockableHeaderModel) header).updateOverlay();
        } else if (((DockableHeaderModel) header).getOverlay() != null) {
            if (((DockableHeaderModel) header).getOverlay().getY() < 0) {
                ((DockableHeaderModel) header).getOverlay().setLocation(((DockableHeaderModel) header).getOverlay().getX(), 0);
            }
        }

        JTable table = header.getTable();
        if (table == null) {
            return;
        }

        // Any cell edit in progress is stopped after the release.
        if (header.getTable().isEditing()) {
            this.header.getTable().getCellEditor().stopCellEditing();
        }
    }

    @Override
    public void mouseMoved(MouseEvent e) {
        super.mouseMoved(e);

        // With overlays disabled, only the default movement handling runs.
        if (!((DockableHeaderModel) header).isOverlayEnabled()) {
            return;
        }

        int i = header.columnAtPoint(e.getPoint());

        // Outside all columns the overlay is hidden if it is visible.
        if (i == -1) {
            if (((DockableHeaderModel) header).isOverlayVisible()) {
                ((DockableHeaderModel) header).hideOverlay();
            }
            return;
        }

        // Shows the overlay only when the column has one and findColumnNearPoint returns no column
        // for the point, and skips re-showing it when it is already on this column; any other case
        // hides it.
        if (((DockableHeaderModel) header).hasOverlay(i) && getColumnAt(e.getPoint()) == null) {
            if (((DockableHeaderModel) header).getOverlayColumn() != i) {
                ((DockableHeaderModel) header).showOverlay(i, e);
            }
            return;
        }

        ((DockableHeaderModel) header).hideOverlay();
    }
}
