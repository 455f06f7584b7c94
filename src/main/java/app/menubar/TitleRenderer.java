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

    private TableColumn getColumnAt(Point point) {
        return findColumn(point, tableHeader.columnAtPoint(point));
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        // tableHeader must be a DockableHeaderModel, or this cast throws. Right clicks and clicks
        // with overlay clicks disabled go straight to default handling.
        if (!((DockableHeaderModel) tableHeader).isOverlayClickEnabled() || !SwingUtilities.isLeftMouseButton(e)) {
            super.mouseClicked(e);
            return;
        }

        // Nothing is forwarded to the overlay while a column is being resized.
        if (tableHeader.getResizingColumn() == null) {
            Point point = e.getPoint();
            int i = tableHeader.getColumnModel().getColumnIndexAtX(point.x);

            // getColumnIndexAtX returns -1 past the last column.
            if (i != -1) {
                if (((DockableHeaderModel) tableHeader).showOverlay(i, e)) {
                    // forward the click to the overlay component as a full press/click/release
                    ComponentUtils.dispatchMouseEvent(MouseEvent.MOUSE_PRESSED, e,
                            ((DockableHeaderModel) tableHeader).getOverlay());
                    ComponentUtils.dispatchMouseEvent(MouseEvent.MOUSE_CLICKED, e,
                            ((DockableHeaderModel) tableHeader).getOverlay());
                    ComponentUtils.dispatchMouseEvent(MouseEvent.MOUSE_RELEASED, e,
                            ((DockableHeaderModel) tableHeader).getOverlay());
                    // The click is consumed, but default handling below still receives it.
                    e.consume();
                }
            }
        }

        super.mouseClicked(e);
    }

    @Override
    public void mouseDragged(MouseEvent e) {
        super.mouseDragged(e);

        if (((DockableHeaderModel) tableHeader).getOverlay() == null) {
            return;
        }

        // A negative y means the overlay is already off-screen. Otherwise it moves to minus twice
        // the header height, for example -48 for a 24-pixel header.
        if (((DockableHeaderModel) tableHeader).getOverlay().getY() < 0) {
            return;
        }

        // move the overlay out of sight while dragging
        ((DockableHeaderModel) tableHeader).getOverlay().setLocation(((DockableHeaderModel) tableHeader).getOverlay().getX(), -2
                                                                                            * tableHeader.getHeight());
    }

    @Override
    public void mouseReleased(MouseEvent mouseevent) {
        super.mouseReleased(mouseevent);

        // A non-zero drag distance means a column moved, so the overlay is recomputed. Otherwise
        // an overlay hidden while dragging returns to y 0.
        if (tableHeader.getDraggedDistance() != 0) {
            ((DockableHeaderModel) tableHeader).updateOverlay();
        } else if (((DockableHeaderModel) tableHeader).getOverlay() != null) {
            if (((DockableHeaderModel) tableHeader).getOverlay().getY() < 0) {
                ((DockableHeaderModel) tableHeader).getOverlay().setLocation(((DockableHeaderModel) tableHeader).getOverlay().getX(), 0);
            }
        }

        JTable table = tableHeader.getTable();
        if (table == null) {
            return;
        }

        // Releasing the mouse on the header stops any edit in progress.
        if (tableHeader.getTable().isEditing()) {
            this.tableHeader.getTable().getCellEditor().stopCellEditing();
        }
    }

    @Override
    public void mouseMoved(MouseEvent e) {
        super.mouseMoved(e);

        if (!((DockableHeaderModel) tableHeader).isOverlayEnabled()) {
            return;
        }

        int i = tableHeader.columnAtPoint(e.getPoint());

        // A pointer outside every column hides the overlay.
        if (i == -1) {
            if (((DockableHeaderModel) tableHeader).isOverlayVisible()) {
                ((DockableHeaderModel) tableHeader).hideOverlay();
            }
            return;
        }

        // The overlay is shown only when getColumnAt finds no column. It is reshown only when the
        // column changes, not on every move.
        if (((DockableHeaderModel) tableHeader).hasOverlay(i) && getColumnAt(e.getPoint()) == null) {
            if (((DockableHeaderModel) tableHeader).getOverlayColumn() != i) {
                ((DockableHeaderModel) tableHeader).showOverlay(i, e);
            }
            return;
        }

        ((DockableHeaderModel) tableHeader).hideOverlay();
    }
}
