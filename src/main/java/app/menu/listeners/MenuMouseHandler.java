/*
 * Drives mouse behaviour for a menu whose button is split into a clickable body and an indicator
 * strip. Pressing the body arms and presses the button model like a normal button, while pressing
 * the indicator opens the menu through MenuUi.selectMenu. Releasing or clicking on a clickable
 * body clears the model and, if an open popup in the selected path contains this menu, closes all
 * menus. Entering the menu opens a submenu, either at once or after its delay, or switches the
 * open top-level menu; the MenuUi pressed flag is set on press and cleared on exit. The item is
 * cast to both JMenu and ScrollingButton, so it must be both.
 */
package app.menu.listeners;

import java.awt.event.MouseEvent;

import javax.swing.JMenu;
import javax.swing.JPopupMenu;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputListener;

import layout.store.ComponentUtils;
import layout.store.ScrollingButton;

public class MenuMouseHandler implements MouseInputListener {
    final MenuUi ui;

    protected MenuMouseHandler(MenuUi ui) {
        this.ui = ui;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        handleRelease(e);
    }

    @Override
    public void mousePressed(MouseEvent e) {

        JMenu m = (JMenu) ui.menuItem;

        if (!m.isEnabled()) {
            return;
        }

        // The pressed flag is set before the button check, so any mouse button sets it.
        ui.setPressed(true);

        if (!SwingUtilities.isLeftMouseButton(e)) {
            return;
        }


        // Presses on the body act like a button press; presses on the indicator strip open the
        // menu instead.
        if (isInMenuBody(e, m)) {
            if (((ScrollingButton) ui.menuItem).isClickable()) {
                m.getModel().setArmed(true);
                m.getModel().setPressed(true);
            }

            if (!m.hasFocus() && m.isRequestFocusEnabled()) {
                m.requestFocus();
            }

        } else {
            MenuUi.selectMenu(m);
        }



    }

    private boolean isInMenuBody(MouseEvent e, JMenu m) {
        // A popup-only menu has no body, so every press goes to selectMenu and releases never fire
        // it.
        if (((ScrollingButton) m).isPopupOnly()) {
            return false;
        }

        boolean isOver = false;
        // The indicator strip is topInset wide for a top-level menu and subInset wide for a
        // submenu.
        int indicatorSize= ((JMenu) ui.menuItem).isTopLevelMenu() ? ui.topInset : ui.subInset;

        // Orientation 0 lays the indicator at the right edge, otherwise at the bottom edge.
        if (ComponentUtils.getOrientation(ui.menuItem)==0) {
            // For example, with a width of 100 and an indicator of 12, x values below 88 are on
            // the body.
            if (e.getPoint().getX() < m.getWidth() -indicatorSize) {
                isOver = true;
            }
        } else {
            if (e.getPoint().getY() < m.getHeight() - indicatorSize) {
                isOver = true;
            }
        }
        return isOver;
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        JMenu m = (JMenu) ui.menuItem;

        if (!m.isEnabled()) {
            return;
        }

        // A release over the indicator drops any armed or pressed state left by an earlier body
        // press.
        if (!isInMenuBody(e, m)) {
            ui.menuItem.getModel().setArmed(false);
            ui.menuItem.getModel().setPressed(false);
        }


        handleRelease(e);

    }

    private void handleRelease(MouseEvent e) {
        JMenu m = (JMenu) ui.menuItem;
        if (!m.isEnabled()) {
            return;
        }

        if (isInMenuBody(e, m)) {
            if (((ScrollingButton) ui.menuItem).isClickable()) {

                // With DefaultButtonModel, clearing pressed while still armed fires the action, so
                // only the left button clicks; for other buttons the model is disarmed first, so
                // no action fires.
                if (SwingUtilities.isLeftMouseButton(e)) {
                    m.getModel().setPressed(false);
                    m.getModel().setArmed(false);
                } else {
                    m.getModel().setArmed(false);
                    m.getModel().setPressed(false);
                }

                MenuSelectionManager manager = MenuSelectionManager.defaultManager();
                MenuElement[] path = manager.getSelectedPath();
                // Walks the selected path from its end and closes all menus if any popup in it
                // contains this menu.
                for (int i = path.length - 1; i >= 0; i--) {
                    MenuElement me = path[i];
                    if (me instanceof JPopupMenu) {
                        JPopupMenu pm = (JPopupMenu) me;
                        if (pm.isAncestorOf(m)) {
                            // Rollover and the pressed flag are reset here, because once the menus
                            // close, no exit event may reach this component.
                            m.getModel().setRollover(false);
                            ui.setPressed(false);
                            manager.clearSelectedPath();
                        }
                    }
                }
            }

        }
    }

    @Override
    public void mouseEntered(MouseEvent e) {

        JMenu m = (JMenu) ui.menuItem;

        if (!m.isEnabled()) {
            return;
        }


        MenuSelectionManager manager =
                MenuSelectionManager.defaultManager();
        MenuElement[] path = manager.getSelectedPath();

        // A submenu opens unless its popup is already last in the selected path; a delay of 0
        // opens it immediately, otherwise the path is selected and the opening is scheduled.
        if (!m.isTopLevelMenu()) { // MenuItem part of this menu,
            if (!(path.length > 0 && path[path.length - 1] == m.getPopupMenu())) {
                if (m.getDelay() == 0) {
                    SubMenuUi.selectPath(
                            ui.getMenuPath(), m.getPopupMenu());
                } else {
                    manager.setSelectedPath(ui.getMenuPath());
                    SubMenuUi.scheduleOpen(m);
                }
            }

        } else { // Top level menu menu
            // A top-level menu reacts only when the selection already starts at its parent bar,
            // that is, when another menu of the same bar is open; the selection then switches to
            // [bar, this menu, its popup].
            if (path.length > 0 && path[0] == m.getParent()) {
                path = new MenuElement[3];
                path[0] = (MenuElement) m.getParent();
                path[1] = m;
                path[2] = m.getPopupMenu();
                manager.setSelectedPath(path);
            }
        }

        // Entering with no left button held sets the pressed flag.
        if (!SwingUtilities.isLeftMouseButton(e)) {
            ui.setPressed(true);
        }
        ui.menuItem.repaint();
    }

    @Override
    public void mouseExited(MouseEvent e) {
        // Leaving always clears the pressed flag, even for a disabled menu.
        ui.setPressed(false);
        ui.menuItem.repaint();
    }

    @Override
    public void mouseDragged(MouseEvent e) {
        // Drags on an enabled menu go to the manager so it can track the pointer across menus.
        if (!((JMenu) ui.menuItem).isEnabled()) {
            return;
        }
        MenuSelectionManager.defaultManager().processMouseEvent(e);
    }

    @Override
    public void mouseMoved(MouseEvent e) {
    }
}
