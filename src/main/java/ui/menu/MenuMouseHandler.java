/*
 * Mouse listener for the JMenu in menuUI.menuItem that keeps the default MenuSelectionManager path
 * in step with presses, releases, drags and hovering. A press on a menu whose parent is a JMenuBar
 * or ComponentHolder toggles it. If the menu is selected the path is cleared; otherwise a path is
 * rebuilt by walking up through menu elements and popup invokers. Presses, and entering a
 * non-top-level menu, then reach FolderTree.selectPath or FolderTree.openSubmenu depending on the
 * menu's delay. Entering and leaving also set menuUI's hover flag and repaint the item.
 */
package ui.menu;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPopupMenu;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.event.MouseInputListener;

import layout.store.ComponentHolder;

/**
 * A MouseHandler for Menues.
 */
public class MenuMouseHandler implements MouseInputListener {
    /**
     * Shared FolderTree state read by every handler method; menuItem need not be a JMenu, so most
     * methods check the type first.
     */
    final FolderTree menuUI;

    protected MenuMouseHandler(FolderTree menuUI) {
        super();
        this.menuUI = menuUI;
    }

    public void mouseClicked(MouseEvent event) {
    }

    public void mousePressed(MouseEvent event) {
        if (!(menuUI.menuItem instanceof JMenu)) {
            return;
        }

        JMenu menu = (JMenu) menuUI.menuItem;
        if (!menu.isEnabled()) {
            return;
        }

        MenuSelectionManager manager = MenuSelectionManager.defaultManager();
        if (menu.getParent() instanceof JMenuBar
                || menu.getParent() instanceof ComponentHolder) {
            // A press on an already selected menu clears the whole selection.
            if (menu.isSelected()) {

                manager.clearSelectedPath();
            } else {
                Container cnt = this.findMenuAncestor(menu);
                if (cnt != null && cnt instanceof MenuElement) {

                    ArrayList<Container> menuElements = new ArrayList<Container>();
                    // Prepending keeps the outermost element first. A menu inside a popup whose
                    // invoker is a JMenu on a JMenuBar collects popup, then JMenu, then bar, which
                    // gives the path bar, JMenu, popup, followed by the pressed menu.
                    while (cnt instanceof MenuElement) {

                        menuElements.add(0, cnt);
                        if (cnt instanceof JPopupMenu) {

                            // A popup is not inside its invoker in the component tree, so the walk
                            // continues from the invoker rather than from a parent.
                            cnt = (Container) ((JPopupMenu) cnt).getInvoker();
                        } else {

                            cnt = this.findMenuAncestor(cnt);
                        }
                    }

                    MenuElement me[] = new MenuElement[menuElements.size() + 1];
                    for (int i = 0; i < menuElements.size(); i++) {

                        me[i] = (MenuElement) menuElements.get(i);
                    }
                    me[menuElements.size()] = menu;
                    manager.setSelectedPath(me);
                } else {

                    // Without any MenuElement ancestor, the path is just the menu.
                    MenuElement me[] = {menu};
                    manager.setSelectedPath(me);
                }
            }
        }

        MenuElement selectedPath[] = manager.getSelectedPath();
        if (selectedPath.length > 0
                && selectedPath[selectedPath.length - 1] != menu.getPopupMenu()) {
            // Non-top-level menus with a nonzero delay go to FolderTree.openSubmenu; top-level or
            // zero-delay menus go straight to FolderTree.selectPath.
            if (!menu.isTopLevelMenu() && menu.getDelay() != 0) {

                FolderTree.openSubmenu(menu);
            } else {

                FolderTree.selectPath(selectedPath, menu.getPopupMenu());
            }
        }
    }

    /**
     * This method finds the first MenuElement ancestor of the given component.
     * 
     * @return null if none of the ancestors are a menu element.
     */
    protected Container findMenuAncestor(Component comp) {
        Container cnt;

        // The walk starts at the parent, so comp itself is never returned, even when it is a
        // MenuElement.
        for (cnt = comp.getParent(); cnt != null; cnt = cnt.getParent()) {
            if (cnt instanceof MenuElement) {
                return cnt;
            }
        }

        return null;
    }

    public void mouseReleased(MouseEvent event) {
        if (!(menuUI.menuItem instanceof JMenu)) {
            return;
        }

        JMenu menu = (JMenu) menuUI.menuItem;
        if (!menu.isEnabled()) {
            return;
        }

        MenuSelectionManager manager = MenuSelectionManager.defaultManager();
        // An unconsumed release, one the manager did not act on, closes all menus.
        manager.processMouseEvent(event);
        if (!event.isConsumed()) {

            manager.clearSelectedPath();
        }
    }

    public void mouseEntered(MouseEvent event) {
        if (!(menuUI.menuItem instanceof JMenu)) {
            return;
        }

        JMenu menu = (JMenu) menuUI.menuItem;
        if (!menu.isEnabled()) {
            return;
        }

        MenuSelectionManager manager = MenuSelectionManager.defaultManager();
        MenuElement selectedPath[] = manager.getSelectedPath();
        // A nested menu selects its popup on entry unless the popup is already the last element on
        // the path.
        if (!menu.isTopLevelMenu()) {
            if (!(selectedPath.length > 0 && selectedPath[selectedPath.length - 1] == menu
                    .getPopupMenu())) {
                if (menu.getDelay() == 0) {
                    FolderTree.selectPath(menuUI.getMenuPath(), menu.getPopupMenu());
                } else {
                    manager.setSelectedPath(menuUI.getMenuPath());
                    FolderTree.openSubmenu(menu);
                }
            }
        } else {
            // A top-level menu takes over only when a selection already starts at its own menu
            // bar, so moving across the bar switches between open menus while plain hovering opens
            // nothing.
            if (selectedPath.length > 0 && selectedPath[0] == menu.getParent()) {

                MenuElement me[] = new MenuElement[3];
                me[0] = (MenuElement) menu.getParent();
                me[1] = menu;
                me[2] = menu.getPopupMenu();
                manager.setSelectedPath(me);
            }
        }

        // Hover is set only for enabled JMenus, while mouseExited clears it for any item.
        menuUI.setHover(true);
        menuUI.menuItem.repaint();
    }

    public void mouseExited(MouseEvent event) {
        menuUI.setHover(false);
        menuUI.menuItem.repaint();
    }

    public void mouseDragged(MouseEvent event) {
        if (!(menuUI.menuItem instanceof JMenu)) {
            return;
        }

        JMenu menu = (JMenu) menuUI.menuItem;
        if (!menu.isEnabled()) {
            return;
        }

        // Drag handling is left entirely to the manager's event routing.
        MenuSelectionManager.defaultManager().processMouseEvent(event);
    }

    public void mouseMoved(MouseEvent event) {
    }
}
