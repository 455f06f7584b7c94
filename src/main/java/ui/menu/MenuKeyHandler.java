/*
 * Handles keyboard input for the JMenu in menuUI.menuItem. Typing the menu's own mnemonic extends
 * the event path with the menu's popup and the popup's first child. Pressing a letter or digit
 * while the menu is on the selected path searches the children of its visible popup for that
 * mnemonic. A single non-menu match is clicked, and several matches are cycled through one per key
 * press. Mnemonics are compared case-insensitively through toLowerKey.
 */
package ui.menu;

import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.event.MenuKeyEvent;
import javax.swing.event.MenuKeyListener;

class MenuKeyHandler implements MenuKeyListener {

    final FolderTree menuUI;

    MenuKeyHandler(FolderTree menuUI) {
        super();
        this.menuUI = menuUI;
    }

    public void menuKeyTyped(MenuKeyEvent event) {
        // Same gate as in MenuAction: keys are ignored while a different popup is active, unless
        // FolderTree.suppressPopupCheck is set.
        if (!FolderTree.suppressPopupCheck) {
            JPopupMenu popup = FolderTree.getActivePopup();
            if (popup != null && popup != menuUI.menuItem.getParent())
                return;
        }
        int mnemonic = menuUI.menuItem.getMnemonic();

        // Zero means no mnemonic is set, so there is nothing to match.
        if (mnemonic == 0) {

            return;
        }

        MenuElement path[] = event.getPath();

        // For example, mnemonic 'F' matches a typed 'f' because both sides are lowercased.
        if (toLowerKey((char) mnemonic) == toLowerKey(event.getKeyChar())) {

            JPopupMenu popupMenu = ((JMenu) menuUI.menuItem).getPopupMenu();

            ArrayList<MenuElement> newPathList = new ArrayList<MenuElement>(Arrays
                    .asList(path));
            newPathList.add(popupMenu);
            MenuElement subs[] = popupMenu.getSubElements();
            if (subs.length > 0) {
                newPathList.add(subs[0]);
            }

            MenuSelectionManager manager = event.getMenuSelectionManager();

            MenuElement newPath[] = newPathList.toArray(new MenuElement[0]);

            manager.setSelectedPath(newPath);
            event.consume();
        }
    }

    public void menuKeyPressed(MenuKeyEvent event) {

        char keyChar = event.getKeyChar();
        // Non-alphanumeric keys return early, so a child item with mnemonic 0 can never match
        // below.
        if (!Character.isLetterOrDigit(keyChar)) {

            return;
        }

        MenuSelectionManager manager = event.getMenuSelectionManager();
        MenuElement path[] = event.getPath();
        MenuElement selectedPath[] = manager.getSelectedPath();

        // Searches from the deepest element, so the menu is found wherever it sits on the path.
        for (int i = selectedPath.length - 1; i >= 0; i--) {
            if (selectedPath[i] == menuUI.menuItem) {

                JPopupMenu popupMenu = ((JMenu) menuUI.menuItem).getPopupMenu();
                if (!popupMenu.isVisible()) {

                    return;
                }

                MenuElement subs[] = popupMenu.getSubElements();

                int matches = 0;
                int firstMatch = -1;
                int indices[] = null;
                int currentIndex = -1;
                MenuElement currentItem = selectedPath[selectedPath.length - 1];
                // indices is allocated only on the second match; firstMatch alone covers the
                // single-match case.
                for (int j = 0; j < subs.length; j++) {
                    JMenuItem item = (JMenuItem) subs[j];
                    if (toLowerKey((char) item.getMnemonic()) == toLowerKey(keyChar)) {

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

                    // currentIndex is the number of matches seen up to and including the selected
                    // item, minus one. With matches at subs 1, 3 and 4 and subs[3] selected,
                    // matches is 2 at j=3, so currentIndex is 1 and the next pick is
                    // indices[(1+1)%3], which is subs[4]; pressing again from subs[4] wraps to
                    // subs[1]. If the selected item is not a child, currentIndex stays -1 and the
                    // first match is picked.
                    if (currentItem == subs[j]) {

                        currentIndex = matches - 1;
                    }
                }
                if (matches != 0) {
                    if (matches == 1) {

                        JMenuItem item = (JMenuItem) subs[firstMatch];
                        // A single match that is a submenu is neither clicked nor selected, yet
                        // the event is still consumed below.
                        if (!(item instanceof JMenu)) {
                            manager.clearSelectedPath();
                            item.doClick();
                        }
                    } else {
                        MenuElement newItem = null;
                        if (indices != null) {

                            newItem = subs[indices[((currentIndex + 1) % matches)]];
                        }
                        MenuElement newPath[] = new MenuElement[path.length + 2];
                        System.arraycopy(path, 0, newPath, 0, path.length);
                        newPath[path.length] = popupMenu;
                        newPath[path.length + 1] = newItem;
                        manager.setSelectedPath(newPath);
                    }
                }
                // The event is consumed whenever the menu was found with a visible popup, even
                // when there were zero matches.
                event.consume();

                return;
            }
        }
    }

    public void menuKeyReleased(MenuKeyEvent e) {
    }

    private char toLowerKey(char key) {

        char newKey = Character.toLowerCase(key);
        return newKey;
    }
}
