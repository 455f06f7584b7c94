package app.menu.listeners;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JMenu;
import javax.swing.JPopupMenu;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.event.ChangeListener;
import javax.swing.event.MenuDragMouseListener;
import javax.swing.event.MenuKeyListener;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicMenuUI;

/**
 * The UI of a menu: a drag over it opens its popup (a submenu after its delay), and its
 * mnemonic opens the popup with the first item selected. With cross-menu mnemonics off, a
 * mnemonic only works in the popup that is open last.
 */
public class SubMenuUi extends BasicMenuUI {

	/** Whether mnemonics reach menus outside the popup open last ("Menu.crossMenuMnemonic"). */
	static boolean active = UIManager.getBoolean("Menu.crossMenuMnemonic");

	public static ComponentUI createUI(JComponent c) {
		return new SubMenuUi();
	}

	/**
	 * The item this UI is installed on, for the handlers of this package (the inherited field is
	 * protected in another package; the command-bar buttons of app.menubar repaint it).
	 */
	public JMenuItem menuItem;

	@Override
	public void installUI(JComponent c) {
		menuItem = (JMenuItem) c;
		super.installUI(c);
	}

	@Override
	public void uninstallUI(JComponent c) {
		super.uninstallUI(c);
		menuItem = null;
	}

	@Override
	protected void installDefaults() {
		super.installDefaults();
		active = UIManager.getBoolean("Menu.crossMenuMnemonic");
	}

	@Override
	protected MenuDragMouseListener createMenuDragMouseListener(JComponent c) {
		return new MenuDragHandler(this);
	}

	@Override
	protected MenuKeyListener createMenuKeyListener(JComponent c) {
		return new MenuMnemonicHandler(this);
	}

	@Override
	protected ChangeListener createChangeListener(JComponent c) {
		return new MenuStateListener(this, (JMenu) c, this);
	}

	/** The popup menu open last, or null. */
	static JPopupMenu currentPopup() {
		MenuElement[] path = MenuSelectionManager.defaultManager().getSelectedPath();
		for (int i = path.length - 1; i >= 0; i--) {
			if (path[i] instanceof JPopupMenu) {
				return (JPopupMenu) path[i];
			}
		}
		return null;
	}

	/** Selects the path with the popup added at its end, which opens the popup. */
	static void selectPath(MenuElement[] path, JPopupMenu popup) {
		MenuElement[] newPath = new MenuElement[path.length + 1];
		System.arraycopy(path, 0, newPath, 0, path.length);
		newPath[path.length] = popup;
		MenuSelectionManager.defaultManager().setSelectedPath(newPath);
	}

	/**
	 * Opens the menu's popup after the menu's delay, if the menu is then still the end of the
	 * selection.
	 */
	static void scheduleOpen(final JMenu menu) {
		Timer timer = new Timer(menu.getDelay(), new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				MenuElement[] path = MenuSelectionManager.defaultManager().getSelectedPath();
				if (path.length > 0 && path[path.length - 1] == menu) {
					selectPath(path, menu.getPopupMenu());
				}
			}
		});
		timer.setRepeats(false);
		timer.start();
	}
}
