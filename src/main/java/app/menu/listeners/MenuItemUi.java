package app.menu.listeners;

import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.event.MenuDragMouseListener;
import javax.swing.event.MenuKeyListener;
import javax.swing.event.MouseInputListener;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicMenuItemUI;

/**
 * The UI of a menu item: selection follows the mouse and drags, a release or the item's
 * mnemonic fires it, and a change of its accelerator or mnemonic lays it out again.
 */
public class MenuItemUi extends BasicMenuItemUI {

	public static ComponentUI createUI(JComponent c) {
		return new MenuItemUi();
	}

	/**
	 * The item this UI is installed on, for the handlers of this package (the inherited field is
	 * protected in another package).
	 */
	protected JMenuItem menuItem;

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
	protected MouseInputListener createMouseInputListener(JComponent c) {
		return new MenuItemMouseHandler(this);
	}

	@Override
	protected MenuDragMouseListener createMenuDragMouseListener(JComponent c) {
		return new MenuItemDragHandler(this);
	}

	@Override
	protected MenuKeyListener createMenuKeyListener(JComponent c) {
		return new MenuItemMnemonicHandler(this);
	}

	@Override
	protected PropertyChangeListener createPropertyChangeListener(JComponent c) {
		return new MenuItemPropertyHandler(this);
	}

	/** Fires the item and closes the menus. */
	public void activate(MenuSelectionManager manager) {
		doClick(manager);
	}

	/** The selection path that ends at this item. */
	public MenuElement[] getMenuPath() {
		return getPath();
	}

	/** Lays the item out again after a change of its accelerator or mnemonic. */
	public void refresh() {
		menuItem.revalidate();
		menuItem.repaint();
	}
}
