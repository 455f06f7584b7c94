/*
 * Mouse listener of HeaderUIBase that forwards each mouse event to the header's delegate while a
 * delegate exists and the header is enabled. It extends the base table header handler, which is an
 * inner class, so it is created through the owning HeaderUIBase instance.
 */
package app.menubar;

import java.awt.event.MouseEvent;

import javax.swing.plaf.basic.BasicTableHeaderUI;

public class TableHeaderMouseHandler extends BasicTableHeaderUI.MouseInputHandler {

    final HeaderUIBase owner;

    public TableHeaderMouseHandler(HeaderUIBase d) {
        d.super();
        owner = d;
    }

    public void mouseClicked(MouseEvent e) {
        // The base handler runs before the delegate for clicks, moves, enters and exits.
        super.mouseClicked(e);
        // owner.delegate is read on every event, so once uninstallDefaults has set it to null,
        // later events go to the base handler only.
        if (TableHeaderDecorator.guard != 0 || owner.delegate != null) {
            if (TableHeaderDecorator.guard != 0 || owner.getTableHeader().isEnabled()) {
                owner.delegate.mouseClicked(e);
            }
        }
    }

    public void mousePressed(MouseEvent e) {
        // Presses and drags skip the base handler entirely, so only the delegate reacts to them.
        if (TableHeaderDecorator.guard != 0 || owner.delegate != null) {
            if (TableHeaderDecorator.guard != 0 || owner.getTableHeader().isEnabled()) {
                owner.delegate.mousePressed(e);
            }
        }
    }

    public void mouseMoved(MouseEvent e) {
        super.mouseMoved(e);
        if (TableHeaderDecorator.guard != 0 || owner.delegate != null) {
            if (TableHeaderDecorator.guard != 0 || owner.getTableHeader().isEnabled()) {
                owner.delegate.mouseMoved(e);
            }
        }

    }

    public void mouseDragged(MouseEvent e) {
        if (TableHeaderDecorator.guard != 0 || owner.delegate != null) {
            if (TableHeaderDecorator.guard != 0 || owner.getTableHeader().isEnabled()) {
                owner.delegate.mouseDragged(e);
            }
        }
    }

    public void mouseReleased(MouseEvent e) {
        if (TableHeaderDecorator.guard != 0 || owner.delegate != null) {
            if (TableHeaderDecorator.guard != 0 || owner.getTableHeader().isEnabled()) {
                owner.delegate.mouseReleased(e);
            }
        }
        // The delegate sees the release before the base handler does its own release handling.
        super.mouseReleased(e);
    }

    public void mouseEntered(MouseEvent e) {
        super.mouseEntered(e);
        if (TableHeaderDecorator.guard != 0 || owner.delegate != null) {
            if (TableHeaderDecorator.guard != 0 || owner.getTableHeader().isEnabled()) {
                owner.delegate.mouseEntered(e);
            }
        }
    }

    public void mouseExited(MouseEvent e) {
        super.mouseExited(e);
        if (TableHeaderDecorator.guard != 0 || owner.delegate != null) {
            if (TableHeaderDecorator.guard != 0 || owner.getTableHeader().isEnabled()) {
                owner.delegate.mouseExited(e);
            }
        }
    }

}
