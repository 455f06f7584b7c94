package swing.popup;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputAdapter;
import javax.swing.event.MouseInputListener;

/**
 * Resizes a popup by a drag on one of its handles: a handle in the lower half of the popup moves
 * its bottom edge, one in the upper half its top edge; the popup keeps at least its minimum height.
 */
class PopupMouseSupport {

    final Popup2 popup;
    private int startY;
    private int startHeight;
    private Point startLocation;
    private boolean topEdge;

    private final MouseInputListener listener = new MouseInputAdapter() {
        @Override
        public void mousePressed(MouseEvent e) {
            startY = e.getYOnScreen();
            startHeight = popup.getHeight();
            startLocation = popup.isShowing() ? popup.getLocationOnScreen() : null;
            Component handle = e.getComponent();
            topEdge = SwingUtilities.convertPoint(handle, 0, 0, popup).y < popup.getHeight() / 2;
        }

        @Override
        public void mouseDragged(MouseEvent e) {
            int dy = e.getYOnScreen() - startY;
            int height = Math.max(popup.getMinimumSize().height, startHeight + (topEdge ? -dy : dy));
            if (topEdge && startLocation != null) {
                popup.moveTo(startLocation.x, startLocation.y + startHeight - height);
            }
            popup.setSize(popup.getWidth(), height);
        }
    };

    PopupMouseSupport(Popup2 popup) {
        this.popup = popup;
    }

    MouseInputListener getMouseListener() {
        return listener;
    }
}
