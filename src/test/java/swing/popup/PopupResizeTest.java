/*
 * Builds a popup holding a dock pane, runs the top and bottom resize handlers over its component
 * tree, and checks which grip lands in the pane's BorderLayout. It then drives the grip's own
 * mouse listeners directly to show that a vertical drag changes only the height.
 */
package swing.popup;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.JLabel;

import org.junit.jupiter.api.Test;

import layout.store.ComponentUtils;
import layout.store.DockPane;
import layout.store.DragHandle;

/** A resizable popup's dock pane gets a grip at the edge away from the owner; dragging it resizes the popup. */
class PopupResizeTest {

    /**
     * Component point (5, 2), screen x 5, the given screen y, one click, button 1; only the screen
     * y differs between press and drag.
     */
    private static MouseEvent at(Component c, int id, int yOnScreen) {
        return new MouseEvent(c, id, 0L, 0, 5, 2, 5, yOnScreen, 1, false, MouseEvent.BUTTON1);
    }

    @Test
    void theBottomGripDragsTheBottomEdge() {
        Popup2 popup = new Popup2();
        DockPane pane = new DockPane();
        pane.add(new JLabel("content"), BorderLayout.CENTER);
        popup.add(pane, BorderLayout.CENTER);
        popup.setSize(120, 100);

        // Both handlers visit the whole tree, top first; the pane must still end up with one grip,
        // in SOUTH.
        ComponentUtils.visit(popup, new VerticalTopHandler(popup));
        ComponentUtils.visit(popup, new VerticalBottomHandler(popup));
        // Laying out the popup and then the pane puts the grip into the pane's BorderLayout slots.
        popup.doLayout();
        pane.doLayout();
        Component grip = ((BorderLayout) pane.getLayout()).getLayoutComponent(BorderLayout.SOUTH);
        assertTrue(grip instanceof DragHandle);
        assertNull(((BorderLayout) pane.getLayout()).getLayoutComponent(BorderLayout.NORTH), "one grip at a time");

        // Press at screen y 300, drag to 340: 40 px down, so the height goes from 100 to 140 and
        // the width stays 120.
        for (MouseListener l : grip.getMouseListeners()) {
            l.mousePressed(at(grip, MouseEvent.MOUSE_PRESSED, 300));
        }
        for (MouseMotionListener l : grip.getMouseMotionListeners()) {
            l.mouseDragged(at(grip, MouseEvent.MOUSE_DRAGGED, 340));
        }
        assertEquals(140, popup.getHeight());
        assertEquals(120, popup.getWidth());
    }
}
