/*
 * Handles mnemonic keys for the menu held by the SubMenuUi while its menu hierarchy is open. When
 * a typed key matches this menu's own mnemonic, the selection path is extended to open the menu's
 * popup and select its first child. When a letter or digit is pressed inside the open popup, the
 * single matching enabled item is clicked, or the selection cycles through several items that
 * share that mnemonic. Case is ignored when matching.
 */
package app.menu.listeners;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.event.MenuKeyEvent;
import javax.swing.event.MenuKeyListener;

class MenuMnemonicHandler implements MenuKeyListener {
    final SubMenuUi ui;

    MenuMnemonicHandler(SubMenuUi ui) {
        this.ui = ui;
    }

    public void menuKeyTyped(MenuKeyEvent e) {
        // While SubMenuUi.active is false, the key is handled only when there is no current popup
        // or the current popup is this item's parent.
        if (!SubMenuUi.active) {
            JPopupMenu lastPopup = SubMenuUi.currentPopup();
            if (lastPopup != null && lastPopup != ui.menuItem.getParent()) {
                return;
            }
        }
        int key = ui.menuItem.getMnemonic();
        // A mnemonic of zero means none is set, so no key can match.
        if (key == 0) {
            return;
        }

        MenuElement path[] = e.getPath();
        if (normalize((char) key) == normalize(e.getKeyChar())) {
            JPopupMenu popupMenu
                    = ((JMenu) ui.menuItem).getPopupMenu();
            List<MenuElement> newList
                    = new ArrayList<MenuElement>(Arrays.asList(path));
            newList.add(popupMenu);
            MenuElement subs[] = popupMenu.getSubElements();
            // An empty popup is still opened, just with no child selected.
            if (subs.length > 0) {
                newList.add(subs[0]);
            }
            MenuElement newPath[] = new MenuElement[0];
            newPath = newList.toArray(newPath);
            MenuSelectionManager manager = e.getMenuSelectionManager();
            manager.setSelectedPath(newPath);
            e.consume();
        }
    }

    public void menuKeyPressed(MenuKeyEvent e) {
        final char keyChar = e.getKeyChar();
        if (!Character.isLetterOrDigit(keyChar)) {
            return;
        }

        MenuSelectionManager manager =
                e.getMenuSelectionManager();
        MenuElement path[] = e.getPath();
        MenuElement selectedPath[] = manager.getSelectedPath();
        int i;
        // Searches from the deepest selected element for this menu; i stays -1 if the menu is
        // absent.
        for (i = selectedPath.length - 1; i >= 0; i--) {
            if (selectedPath[i] == ui.menuItem) {
                break;
            }
        }
        // This menu is not part of the current selection.
        if (i < 0) {
            return;
        }


        JPopupMenu popupMenu
                = ((JMenu) ui.menuItem).getPopupMenu();
        if (!popupMenu.isVisible()) {
            return;
        }
        MenuElement subs[] = popupMenu.getSubElements();
        MenuElement sub;
        MenuElement nextSub = null;
        int firstMatch = -1;
        int matches = 0;
        int[] indices = null;
        int currentSelectionIndex = -1;

        // The deepest selected element is used to find the current position among the matches.
        sub = selectedPath[selectedPath.length - 1];

        for (int j = 0; j < subs.length; j++) {
            int key = ((JMenuItem) subs[j]).getMnemonic();
            if (normalize((char) key) == normalize(keyChar)) {
                if (matches == 0) {
                    firstMatch = j;
                    matches++;
                } else {
                    if (indices == null) {
                        indices = new int[subs.length];
                        indices[0] = firstMatch;
                    }
                    indices[matches++] = j;
                }
            }

            if (sub == subs[j]) {
                // Records how many matches precede or include the selected item, minus one; if the
                // selected item is the second match, this becomes 1.
                currentSelectionIndex = matches - 1;
            }

        }
        if (matches == 0) {
            ;
        } else if (matches == 1) {
            JMenuItem item = (JMenuItem) subs[firstMatch];
            // A single matching submenu or disabled item is left alone; any other single match
            // closes the menus and fires.
            if (item instanceof JMenu || !item.isEnabled()) {
                ;
            } else {
                manager.clearSelectedPath();
                item.doClick();
            }
        } else {
            if (indices != null) {
                // The next match is chosen cyclically. With 3 matches and index 2, (2+1)%3 = 0
                // wraps to the first match, and with no selection -1+1 = 0 also picks the first.
                nextSub = subs[indices[(currentSelectionIndex + 1) % matches]];
            }
            // The new path is the event path followed by this popup and the chosen item.
            MenuElement newPath[] = new MenuElement[path.length + 2];
            System.arraycopy(path, 0, newPath, 0, path.length);
            newPath[path.length] = popupMenu;
            newPath[path.length + 1] = nextSub;
            manager.setSelectedPath(newPath);
        }
        // The event is consumed even when no item matched.
        e.consume();
    }

    public void menuKeyReleased(MenuKeyEvent e) {
    }

    /**
     * Lowercasing lets 'A' and 'a' match the same mnemonic.
     */
    private char normalize(char c) {
        return Character.toLowerCase(c);
    }
}
