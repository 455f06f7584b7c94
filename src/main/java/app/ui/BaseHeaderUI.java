package app.ui;

import java.awt.event.MouseEvent;

import javax.swing.event.MouseInputListener;

/**
 * What a table header UI hands its painting, sizing and mouse handling to. Subclasses handle the
 * mouse events they need; the others are ignored.
 */
public abstract class BaseHeaderUI implements MouseInputListener {

    protected BaseHeaderUI() {
    }

    /** Removes the listeners the delegate put on the header. */
    public abstract void uninstallListeners();

    /** The width the column's header needs. */
    public abstract int getColumnPreferredWidth(int column);

    /** Detaches the delegate from its header. */
    public void uninstall() {
        uninstallListeners();
    }

    @Override
    public void mouseClicked(MouseEvent e) {
    }

    @Override
    public void mousePressed(MouseEvent e) {
    }

    @Override
    public void mouseReleased(MouseEvent e) {
    }

    @Override
    public void mouseEntered(MouseEvent e) {
    }

    @Override
    public void mouseExited(MouseEvent e) {
    }

    @Override
    public void mouseDragged(MouseEvent e) {
    }

    @Override
    public void mouseMoved(MouseEvent e) {
    }
}
