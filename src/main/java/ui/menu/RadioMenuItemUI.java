/*
 * Menu-item UI that returns "RadioButtonMenuItem" as its property prefix and handles mouse
 * selection. Inside the item, a release clears the menu selection and clicks the item, and any
 * other event selects the event path. Outside the item, an armed item is removed from the path.
 */
package ui.menu;

import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.plaf.ComponentUI;

import app.menu.listeners.MenuItemUi;

public class RadioMenuItemUI extends MenuItemUi {

    public static ComponentUI createUI(JComponent c) {
        return new RadioMenuItemUI();
    }

    @Override
    protected String getPropertyPrefix() {
        return "RadioButtonMenuItem";
    }

    public void processMouseSelection(JMenuItem item, MouseEvent e, MenuElement path[],
            MenuSelectionManager manager) {

        Point p = e.getPoint();
        if (p.x >= 0 && p.x < item.getWidth() && p.y >= 0 && p.y < item.getHeight()) {
            if (e.getID() == MouseEvent.MOUSE_RELEASED) {

                manager.clearSelectedPath();
                // doClick(0) fires the click with no press delay, and the item is then disarmed.
                item.doClick(0);
                item.setArmed(false);
            } else {

                manager.setSelectedPath(path);
            }
        } else {

            // Dropping the last element deselects the item, e.g. a path of bar, menu, popup, item
            // becomes bar, menu, popup.
            if (item.getModel().isArmed()) {

                MenuElement newPath[] = new MenuElement[path.length - 1];
                int i = 0;
                for (int c = newPath.length; i < c; i++) {
                    newPath[i] = path[i];
                }
                manager.setSelectedPath(newPath);
            }
        }
    }
}
