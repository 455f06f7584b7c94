package app.menu.listeners;

import java.awt.Component;
import java.awt.event.FocusListener;
import java.beans.PropertyChangeListener;

import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.plaf.ActionMapUIResource;
import javax.swing.plaf.InputMapUIResource;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.event.MouseInputListener;
import javax.swing.plaf.ComponentUI;

/**
 * The UI of a menu that is also a button ({@link layout.store.ScrollingButton}): its body can be pressed like a button, a strip at its
 * end (of the top-level or submenu inset width) opens the popup. A change of its button style
 * repaints it.
 */
public class MenuUi extends SubMenuUi {

	/** Width of the popup strip of a menu on a menu bar. */
	protected int topInset = 12;
	/** Width of the popup strip of a submenu. */
	protected int subInset = 16;
	private boolean pressed;
	private PropertyChangeListener styleListener;
	private FocusListener focusListener;

	public static ComponentUI createUI(JComponent c) {
		return new MenuUi();
	}

	@Override
	protected MouseInputListener createMouseInputListener(JComponent c) {
		return new MenuMouseHandler(this);
	}

	@Override
	protected void installListeners() {
		super.installListeners();
		styleListener = new ButtonStyleListener(this);
		menuItem.addPropertyChangeListener("buttonStyle", styleListener);
		focusListener = new RepaintFocusListener(this);
		menuItem.addFocusListener(focusListener);
	}

	/**
	 * Space presses and releases the body like a button's (a popup-on-press button opens instead),
	 * the down arrow opens the popup.
	 */
	@Override
	protected void installKeyboardActions() {
		super.installKeyboardActions();
		ActionMap map = new ActionMapUIResource();
		for (String name : new String[] { "pressed", "released", "downPressed", "downReleased" }) {
			map.put(name, new ButtonPressAction(name));
		}
		map.setParent(SwingUtilities.getUIActionMap(menuItem));
		SwingUtilities.replaceUIActionMap(menuItem, map);
		InputMap keys = new InputMapUIResource();
		keys.put(KeyStroke.getKeyStroke("pressed SPACE"), "pressed");
		keys.put(KeyStroke.getKeyStroke("released SPACE"), "released");
		keys.put(KeyStroke.getKeyStroke("pressed DOWN"), "downPressed");
		keys.put(KeyStroke.getKeyStroke("released DOWN"), "downReleased");
		keys.setParent(SwingUtilities.getUIInputMap(menuItem, JComponent.WHEN_FOCUSED));
		SwingUtilities.replaceUIInputMap(menuItem, JComponent.WHEN_FOCUSED, keys);
	}

	@Override
	protected void uninstallListeners() {
		super.uninstallListeners();
		menuItem.removePropertyChangeListener("buttonStyle", styleListener);
		styleListener = null;
		menuItem.removeFocusListener(focusListener);
		focusListener = null;
	}

	public boolean isPressed() {
		return pressed;
	}

	/** Shows the body pressed or not. */
	public void setPressed(boolean pressed) {
		this.pressed = pressed;
		menuItem.repaint();
	}

	public MenuElement[] getMenuPath() {
		return getPath();
	}

	/** Selects the menu and opens its popup, after the menus it is in. */
	public static void selectMenu(JMenu menu) {
		java.util.List<MenuElement> path = new java.util.ArrayList<MenuElement>();
		for (Component c = menu; c instanceof MenuElement; c = c instanceof javax.swing.JPopupMenu
				? ((javax.swing.JPopupMenu) c).getInvoker() : c.getParent()) {
			path.add(0, (MenuElement) c);
		}
		path.add(menu.getPopupMenu());
		MenuSelectionManager.defaultManager().setSelectedPath(path.toArray(new MenuElement[path.size()]));
	}
}
