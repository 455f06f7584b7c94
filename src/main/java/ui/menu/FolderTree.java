package ui.menu;

import java.awt.event.InputEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.Timer;
import javax.swing.event.MenuDragMouseListener;
import javax.swing.event.MenuKeyListener;
import javax.swing.event.MouseInputListener;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicMenuUI;

/**
 * The theme's menu UI: a menu whose mouse, menu key, menu drag and mnemonic handling are this
 * package's handlers (MenuMouseHandler, MenuKeyHandler, MenuDragHandler, MnemonicChangeHandler,
 * MenuAction), with a hover (rollover) state and the shared ways of opening a menu's popup.
 */
public class FolderTree extends BasicMenuUI {

    private static final String SELECT_MENU = "selectMenu";

    /** While true, menu keys and actions are taken even when another popup is the active one. */
    static boolean suppressPopupCheck;

    /** The menu this UI is installed on (BasicMenuItemUI's own field is not visible to the handlers). */
    JMenuItem menuItem;
    private PropertyChangeListener mnemonicListener;
    private KeyStroke mnemonicKey;

    public static ComponentUI createUI(JComponent c) {
        return new FolderTree();
    }

    @Override
    public void installUI(JComponent c) {
        this.menuItem = (JMenuItem) c;
        super.installUI(c);
    }

    @Override
    protected MouseInputListener createMouseInputListener(JComponent c) {
        return new MenuMouseHandler(this);
    }

    @Override
    protected MenuKeyListener createMenuKeyListener(JComponent c) {
        return new MenuKeyHandler(this);
    }

    @Override
    protected MenuDragMouseListener createMenuDragMouseListener(JComponent c) {
        return new MenuDragHandler(this);
    }

    @Override
    protected void installListeners() {
        super.installListeners();
        mnemonicListener = new MnemonicChangeHandler(this);
        menuItem.addPropertyChangeListener(mnemonicListener);
        updateMnemonic();
    }

    @Override
    protected void uninstallListeners() {
        super.uninstallListeners();
        menuItem.removePropertyChangeListener(mnemonicListener);
        mnemonicListener = null;
    }

    /** The selection path from the outermost menu element to this menu. */
    MenuElement[] getMenuPath() {
        return getPath();
    }

    /** Shows the menu as under the pointer (its rollover state) or not. */
    void setHover(boolean hover) {
        menuItem.getModel().setRollover(hover);
    }

    /** Binds Alt + the menu's mnemonic to opening it (MenuAction). */
    void updateMnemonic() {
        if (mnemonicKey != null) {
            menuItem.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).remove(mnemonicKey);
            mnemonicKey = null;
        }
        int mnemonic = menuItem.getMnemonic();
        if (mnemonic == 0 || !(menuItem instanceof JMenu)) {
            return;
        }
        mnemonicKey = KeyStroke.getKeyStroke(mnemonic, InputEvent.ALT_DOWN_MASK, false);
        menuItem.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(mnemonicKey, SELECT_MENU);
        JMenu menu = (JMenu) menuItem;
        menuItem.getActionMap().put(SELECT_MENU, new MenuAction(menu, menu.isTopLevelMenu()));
    }

    /** The popup at the tail of the current menu selection, or null when no popup is open. */
    static JPopupMenu getActivePopup() {
        MenuElement[] path = MenuSelectionManager.defaultManager().getSelectedPath();
        for (int i = path.length - 1; i >= 0; i--) {
            if (path[i] instanceof JPopupMenu) {
                return (JPopupMenu) path[i];
            }
        }
        return null;
    }

    /** Selects the path with the popup appended, which shows the popup. */
    static void selectPath(MenuElement[] path, JPopupMenu popup) {
        MenuElement[] full;
        if (path.length > 0 && path[path.length - 1] == popup) {
            full = path;
        } else {
            full = new MenuElement[path.length + 1];
            System.arraycopy(path, 0, full, 0, path.length);
            full[path.length] = popup;
        }
        MenuSelectionManager.defaultManager().setSelectedPath(full);
    }

    /**
     * Opens a submenu after its delay, if it is still the tail of the selection by then (the
     * pointer may have moved on).
     */
    static void openSubmenu(final JMenu menu) {
        Timer timer = new Timer(menu.getDelay(), e -> {
            MenuElement[] path = MenuSelectionManager.defaultManager().getSelectedPath();
            if (path.length > 0 && path[path.length - 1] == menu) {
                selectPath(path, menu.getPopupMenu());
            }
        });
        timer.setRepeats(false);
        timer.start();
    }
}
