/*
 * Reacts to mouse drags over the JMenu held in menuUI.menuItem. While the pointer is inside the
 * item it selects the menu's popup, and a release that lands outside any menu component clears the
 * selection. Only the dragged callback does work; the entered, exited and released callbacks are
 * empty.
 */
package ui.menu;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.JMenu;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.event.MenuDragMouseEvent;
import javax.swing.event.MenuDragMouseListener;

class MenuDragHandler implements MenuDragMouseListener {
    final FolderTree menuUI;

    MenuDragHandler(FolderTree menuUI) {
        super();
        this.menuUI = menuUI;
    }

    public void menuDragMouseEntered(MenuDragMouseEvent event) {
    }

    public void menuDragMouseDragged(MenuDragMouseEvent event) {
        if (!(menuUI.menuItem instanceof JMenu)) {
            return;
        }

        if (!menuUI.menuItem.isEnabled()) {
            return;
        }

        MenuSelectionManager manager = event.getMenuSelectionManager();
        MenuElement path[] = event.getPath();

        Point p = event.getPoint();
        // Bounds are in the item's own coordinates, so 0 to width-1 and 0 to height-1 count as
        // inside.
        if (p.x >= 0 && p.x < menuUI.menuItem.getWidth() && p.y >= 0
                && p.y < menuUI.menuItem.getHeight()) {
            JMenu menu = (JMenu) menuUI.menuItem;
            MenuElement selectedPath[] = manager.getSelectedPath();
            // Skips when the popup is already the last selected element, so repeated drag events
            // do not rebuild the path.
            if (!(selectedPath.length > 0 && selectedPath[selectedPath.length - 1] == menu
                    .getPopupMenu())) {
                // Top-level menus, zero-delay menus and real drag events go straight to
                // FolderTree.selectPath; otherwise the event path is selected first and then
                // FolderTree.openSubmenu is called.
                if (menu.isTopLevelMenu() || menu.getDelay() == 0
                        || event.getID() == MouseEvent.MOUSE_DRAGGED) {
                    FolderTree.selectPath(path, menu.getPopupMenu());
                } else {
                    manager.setSelectedPath(path);
                    FolderTree.openSubmenu(menu);
                }
            }
        } else if (event.getID() == MouseEvent.MOUSE_RELEASED) {

            Component comp = manager.componentForPoint(event.getComponent(), event
                    .getPoint());
            // A null component means the release point is over no menu, which ends the whole menu
            // selection.
            if (comp == null) {
                manager.clearSelectedPath();
            }
        }
    }

    public void menuDragMouseExited(MenuDragMouseEvent event) {
    }

    public void menuDragMouseReleased(MenuDragMouseEvent event) {
    }
}
