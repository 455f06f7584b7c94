/*
 * Keyboard-triggered action for a JMenu that sets a MenuSelectionManager path opening the menu. A
 * top-level menu in a JMenuBar gets a path from the bar down through its popup. A nested menu is
 * handed to FolderTree.selectPath only when it is already the last selected element. The action
 * does nothing when FolderTree reports an active popup other than this menu's parent, unless
 * FolderTree.suppressPopupCheck is set.
 */
package ui.menu;

import java.awt.Container;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPopupMenu;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;

class MenuAction extends AbstractAction {
    JMenu menu;
    /**
     * Chooses between the menu-bar branch and the nested-menu branch in actionPerformed.
     */
    boolean topLevel = false;

    MenuAction(JMenu menu, boolean top) {
        super();
        this.menu = menu;
        this.topLevel = top;
    }

    public void actionPerformed(ActionEvent e) {
        if (!FolderTree.suppressPopupCheck) {
            JPopupMenu popup = FolderTree.getActivePopup();
            if (popup != null && popup != menu.getParent())
                return;
        }

        MenuSelectionManager manager = MenuSelectionManager.defaultManager();
        if (topLevel) {

            Container parent = menu.getParent();

            if (parent != null && parent instanceof JMenuBar) {
                MenuElement subElements[] = menu.getPopupMenu().getSubElements();
                MenuElement path[];
                // With children, the path ends on the first item, e.g. bar, menu, popup, first
                // item; an empty popup ends the path at the popup itself.
                if (subElements.length > 0) {
                    path = new MenuElement[4];
                    path[0] = (MenuElement) parent;
                    path[1] = menu;
                    path[2] = menu.getPopupMenu();
                    path[3] = subElements[0];
                } else {
                    path = new MenuElement[3];
                    path[0] = (MenuElement) parent;
                    path[1] = menu;
                    path[2] = menu.getPopupMenu();
                }
                manager.setSelectedPath(path);
            }
        } else {
            MenuElement selectedPath[] = manager.getSelectedPath();

            // Acts only when the menu itself is selected but its popup is not yet on the path.
            if (selectedPath.length > 0
                    && selectedPath[selectedPath.length - 1] == menu) {

                FolderTree.selectPath(selectedPath, menu.getPopupMenu());
            }
        }
    }

    @Override
    public boolean isEnabled() {
        return menu.getModel().isEnabled();
    }
}
