/*
 * Handles mouse drags over a submenu item while a menu drag is being tracked. When the pointer is
 * inside the item's bounds, it opens the submenu's popup, either at once or after the menu's
 * delay. When the mouse is released outside every menu component, it clears the selection. It
 * reads the menu item through the SubMenuUi it was built with and uses SubMenuUi's static
 * scheduleOpen and selectPath helpers.
 */
package app.menu.listeners;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.JMenu;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.event.MenuDragMouseEvent;
import javax.swing.event.MenuDragMouseListener;

class MenuDragHandler implements MenuDragMouseListener {
    final SubMenuUi ui;

    MenuDragHandler(SubMenuUi ui) {
        this.ui = ui;
    }

    public void menuDragMouseEntered(MenuDragMouseEvent e) {
    }

    public void menuDragMouseDragged(MenuDragMouseEvent e) {
        if (!ui.menuItem.isEnabled()) {
            return;
        }

        MenuSelectionManager manager = e.getMenuSelectionManager();
        MenuElement path[] = e.getPath();
        Point p = e.getPoint();
        // The point is in the item's own coordinates, so inside means 0 <= x < width and 0 <= y <
        // height.
        if (p.x >= 0 && p.x < ui.menuItem.getWidth() &&
                p.y >= 0 && p.y < ui.menuItem.getHeight()) {
            JMenu menu = (JMenu) ui.menuItem;
            MenuElement selectedPath[] = manager.getSelectedPath();
            // If this menu's popup is already the last element of the selected path, the submenu
            // is open and nothing changes.
            if (!(selectedPath.length > 0 &&
                    selectedPath[selectedPath.length - 1] == menu.getPopupMenu())) {
                // Only a non-top-level menu with a nonzero delay, on an event other than
                // MOUSE_DRAGGED, gets a delayed open; every other case opens the popup
                // immediately.
                if (!menu.isTopLevelMenu() && menu.getDelay() != 0 && e.getID() != MouseEvent.MOUSE_DRAGGED) {
                    manager.setSelectedPath(path);
                    SubMenuUi.scheduleOpen(menu);
                } else {
                    SubMenuUi.selectPath(path, menu.getPopupMenu());
                }
            }
        } else if (e.getID() == MouseEvent.MOUSE_RELEASED) {
            Component comp = manager.componentForPoint(
                    e.getComponent(), e.getPoint());
            // A null component means the release landed outside every menu element, so all menus
            // close.
            if (comp == null) {
                manager.clearSelectedPath();
            }
        }
    }

    public void menuDragMouseExited(MenuDragMouseEvent e) {
    }

    public void menuDragMouseReleased(MenuDragMouseEvent e) {
    }
}
