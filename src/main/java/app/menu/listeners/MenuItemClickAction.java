/*
 * An action that closes every open menu by clearing the default selection path, then
 * programmatically clicks the JMenuItem that fired the event.
 */
package app.menu.listeners;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JMenuItem;
import javax.swing.MenuSelectionManager;

class MenuItemClickAction extends AbstractAction {

    public void actionPerformed(ActionEvent e) {
        JMenuItem mi = (JMenuItem) e.getSource();
        // Clearing first closes the menus before doClick runs the item's action listeners.
        MenuSelectionManager.defaultManager().clearSelectedPath();
        mi.doClick();
    }
}
