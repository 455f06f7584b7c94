/*
 * Routes mouse input on a menu item to the default MenuSelectionManager. A left-button release
 * inside the item activates it, entering the item with no button held selects its path, and
 * leaving it with no button held drops the last element of the selected path. When a button is
 * held during enter or exit, or a release lands outside the item, the event goes to the manager's
 * processMouseEvent so drag tracking across menus keeps working. The release, enter and exit
 * handlers return early for a null or disabled item.
 */
package app.menu.listeners;

import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputListener;

public class MenuItemMouseHandler implements MouseInputListener {

    final MenuItemUi ui;

    protected MenuItemMouseHandler(MenuItemUi ui) {
        this.ui = ui;
    }

    public void mouseClicked(MouseEvent evt) {
    }

    public void mousePressed(MouseEvent evt) {
    }

    public void mouseDragged(MouseEvent evt) {
        MenuSelectionManager.defaultManager().processMouseEvent(evt);
    }

    public void mouseReleased(MouseEvent evt) {

        // Right and middle button releases never activate the item.
        if (!SwingUtilities.isLeftMouseButton(evt)) {
            return;
        }

        if (ui.menuItem==null ||
                !ui.menuItem.isEnabled()) {
            return;
        }

        MenuSelectionManager manager = MenuSelectionManager.defaultManager();
        Point p = evt.getPoint();
        // Bounds check in item coordinates; a release outside is handed on so another menu element
        // under the pointer can react.
        if (p.x >= 0 && p.x < ui.menuItem.getWidth() &&
                p.y >= 0 && p.y < ui.menuItem.getHeight()) {
            ui.activate(manager);
        }
        else {
            manager.processMouseEvent(evt);
        }
    }

    public void mouseEntered(MouseEvent evt) {

        if (ui.menuItem==null ||
                !ui.menuItem.isEnabled()) {
            return;
        }

        MenuSelectionManager manager = MenuSelectionManager.defaultManager();
        int mods = evt.getModifiers();
        // Any of the three buttons held means a drag is in progress, which the manager tracks
        // itself.
        if ((mods & (InputEvent.BUTTON1_MASK | InputEvent.BUTTON2_MASK |
                InputEvent.BUTTON3_MASK)) != 0) {
            MenuSelectionManager.defaultManager().processMouseEvent(evt);
        }
        else {
            manager.setSelectedPath(ui.getMenuPath());
        }
    }

    public void mouseExited(MouseEvent evt) {
        if (ui.menuItem==null ||
                !ui.menuItem.isEnabled()) {
            return;
        }

        MenuSelectionManager manager = MenuSelectionManager.defaultManager();
        int mods = evt.getModifiers();
        if ((mods & (InputEvent.BUTTON1_MASK | InputEvent.BUTTON2_MASK |
                InputEvent.BUTTON3_MASK)) != 0) {
            MenuSelectionManager.defaultManager().processMouseEvent(evt);
        }
        else {
            MenuElement path[] = manager.getSelectedPath();
            // A path of zero or one element has nothing to trim.
            if (path.length <= 1) {
                return;
            }

            // Copies every element but the last; for example, [bar, menu, popup, item] becomes
            // [bar, menu, popup].
            MenuElement newPath[] = new MenuElement[path.length-1];
            int i ;
            for (i = 0 ; i < path.length-1; i++ ) {
                newPath[i] = path[i];
            }
            manager.setSelectedPath(newPath);
        }
    }

    public void mouseMoved(MouseEvent evt) {
    }
}
