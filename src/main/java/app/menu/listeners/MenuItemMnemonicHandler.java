/*
 * Activates a menu item when its mnemonic is typed while a menu is showing, comparing characters
 * case-insensitively. It only reacts when the event path has exactly two elements and the item is
 * non-null and enabled.
 */
package app.menu.listeners;

import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.event.MenuKeyEvent;
import javax.swing.event.MenuKeyListener;

class MenuItemMnemonicHandler implements MenuKeyListener {
    final MenuItemUi ui;

    MenuItemMnemonicHandler(MenuItemUi ui) {
        this.ui = ui;
    }

    public void menuKeyTyped(MenuKeyEvent e) {
        if (ui.menuItem == null || !ui.menuItem.isEnabled()) {
            return;
        }
        int key = ui.menuItem.getMnemonic();
        // A mnemonic of 0 means none is set, so no key can match.
        if (key != 0) {
            MenuElement path[] = e.getPath();
            if (path.length != 2) {
                return;
            }
            // For example, a mnemonic of 'F' and a typed 'f' both normalize to 'f' and match.
            if (normalize((char) key) == normalize(e.getKeyChar())) {
                MenuSelectionManager manager = e.getMenuSelectionManager();
                ui.activate(manager);
                // Consuming the event stops other menu key listeners from acting on the same
                // keystroke.
                e.consume();
            }
        }
    }

    private char normalize(char c) {
        return Character.toLowerCase(c);
    }

    public void menuKeyPressed(MenuKeyEvent e) {
    }

    public void menuKeyReleased(MenuKeyEvent e) {
    }
}
