/*
 * Keeps a plain menu item's selection in step with a menu drag. Dragging over the item makes the
 * event's path the selected path. Releasing inside the item activates it through
 * MenuItemUi.activate, while releasing outside clears the whole selection. Both reactions are
 * skipped for a null or disabled item.
 */
package app.menu.listeners;

import java.awt.Point;

import javax.swing.MenuSelectionManager;
import javax.swing.event.MenuDragMouseEvent;
import javax.swing.event.MenuDragMouseListener;

class MenuItemDragHandler implements MenuDragMouseListener {
    final MenuItemUi ui;

    MenuItemDragHandler(MenuItemUi ui) {
        this.ui = ui;
    }

    public void menuDragMouseEntered(MenuDragMouseEvent e) {
    }

    public void menuDragMouseDragged(MenuDragMouseEvent e) {
        if (ui.menuItem != null && ui.menuItem.isEnabled()) {
            MenuSelectionManager manager = e.getMenuSelectionManager();
            manager.setSelectedPath(e.getPath());
        }
    }

    public void menuDragMouseExited(MenuDragMouseEvent e) {
    }

    public void menuDragMouseReleased(MenuDragMouseEvent e) {
        if (ui.menuItem != null && ui.menuItem.isEnabled()) {
            MenuSelectionManager manager = e.getMenuSelectionManager();
            Point p = e.getPoint();
            // The point is relative to the item, so with a width of 80, x = 80 already counts as
            // outside and the selection is cleared.
            if (p.x >= 0 && p.x < ui.menuItem.getWidth() &&
                    p.y >= 0 && p.y < ui.menuItem.getHeight()) {
                ui.activate(manager);
            } else {
                manager.clearSelectedPath();
            }
        }
    }
}
