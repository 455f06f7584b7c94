/*
 * Clears the owner's active index when its popup closes, then invalidates and repaints the owner's
 * component; the other popup events do nothing.
 */
package app.menubar;

import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

class ComboPopupListener implements PopupMenuListener {

    ComboPopupListener(PopupOwner owner) {
        this.owner = owner;
    }

    @Override
    public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
    }

    @Override
    public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
        // Already -1: nothing to clear or repaint.
        if (owner.activeIndex == -1) {
            return;
        }
        owner.activeIndex = -1;
        owner.component.invalidate();

        owner.component.repaint();
    }

    @Override
    public void popupMenuCanceled(PopupMenuEvent e) {
    }

    final PopupOwner owner;

}
