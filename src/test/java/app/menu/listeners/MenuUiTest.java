/*
 * Tests three menu behaviours that the menu UIs bind: a typed mnemonic that opens a menu's popup,
 * a drag released over or outside a menu item, and the space key on a ScrollingButton. Each test
 * works through the shared default MenuSelectionManager, so its selected path is cleared once it
 * has been checked.
 */
package app.menu.listeners;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.MenuDragMouseEvent;
import javax.swing.event.MenuKeyEvent;

import org.junit.jupiter.api.Test;

import layout.store.ScrollingButton;

class MenuUiTest {

	@Test
	void mnemonicOfAMenuOpensItsPopupWithTheFirstItemSelected() {
		JMenuBar bar = new JMenuBar();
		JMenu file = new JMenu("File");
		// The mnemonic is upper-case F, and the event typed below carries a lower-case f.
		file.setMnemonic('F');
		SubMenuUi ui = new SubMenuUi();
		file.setUI(ui);
		JMenuItem open = new JMenuItem("Open");
		file.add(open);
		file.add(new JMenuItem("Close"));
		bar.add(file);
		MenuSelectionManager manager = MenuSelectionManager.defaultManager();
		MenuElement[] path = { bar };
		// The event's path holds only the bar, as if the bar were the current selection; the
		// handler extends that path.
		MenuKeyEvent typed = new MenuKeyEvent(file, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, 'f', path, manager);
		new MenuMnemonicHandler(ui).menuKeyTyped(typed);
		// The selection grows to bar, popup and first item, so opening the menu also selects Open,
		// and the event is marked consumed.
		assertArrayEquals(new MenuElement[] { bar, file.getPopupMenu(), open }, manager.getSelectedPath());
		assertTrue(typed.isConsumed());
		manager.clearSelectedPath();
	}

	@Test
	void releasingADragOnAnItemFiresItAndOutsideClosesTheMenus() {
		JMenuItem item = new JMenuItem("Save");
		MenuItemUi ui = new MenuItemUi();
		item.setUI(ui);
		// The item needs a size because the release point is checked against its bounds: (10, 5)
		// lies inside 80 by 20, and (200, 5) lies outside.
		item.setSize(80, 20);
		AtomicInteger fired = new AtomicInteger();
		item.addActionListener(e -> fired.incrementAndGet());
		MenuSelectionManager manager = MenuSelectionManager.defaultManager();
		MenuElement[] path = { item };
		MenuItemDragHandler handler = new MenuItemDragHandler(ui);
		// A release inside the item fires its action once.
		handler.menuDragMouseReleased(new MenuDragMouseEvent(item, MouseEvent.MOUSE_RELEASED, 0, 0, 10, 5, 1, false, path, manager));
		assertEquals(1, fired.get());
		// The path is set before the outside release so that its clearing can be seen: no action
		// fires and the selection ends empty.
		manager.setSelectedPath(path);
		handler.menuDragMouseReleased(new MenuDragMouseEvent(item, MouseEvent.MOUSE_RELEASED, 0, 0, 200, 5, 1, false, path, manager));
		assertEquals(1, fired.get());
		assertEquals(0, manager.getSelectedPath().length);
	}

	/**
	 * Looks up the action bound to the stroke in the button's focused input map and runs it
	 * through notifyAction, which returns false when no action is bound or the action is disabled.
	 */
	private static boolean key(ScrollingButton button, String stroke) {
		KeyStroke ks = KeyStroke.getKeyStroke(stroke);
		KeyEvent e = new KeyEvent(button, ks.getKeyEventType(), 0, 0, ks.getKeyCode(), KeyEvent.CHAR_UNDEFINED);
		return SwingUtilities.notifyAction(button.getActionMap().get(button.getInputMap().get(ks)), ks, e, button, 0);
	}

	@Test
	void spacePressesAMenuButtonsBodyAScrollingOneOpensItsPopupAndADisabledOneIgnoresIt() {
		JMenuBar bar = new JMenuBar();
		ScrollingButton button = new ScrollingButton("Run");
		button.setUI(new MenuUi());
		button.add(new JMenuItem("Again"));
		bar.add(button);
		MenuSelectionManager manager = MenuSelectionManager.defaultManager();
		// A button that is not scrolling treats space like a push: pressing arms and presses the
		// model without opening the popup, and releasing clears the press.
		assertTrue(key(button, "pressed SPACE"));
		assertTrue(button.getModel().isArmed() && button.getModel().isPressed());
		assertEquals(0, manager.getSelectedPath().length);
		key(button, "released SPACE");
		assertFalse(button.getModel().isPressed());
		// Once the button is scrolling, the same key opens the popup instead, selecting bar,
		// button and popup.
		button.setScrolling(true);
		key(button, "pressed SPACE");
		assertArrayEquals(new MenuElement[] { bar, button, button.getPopupMenu() }, manager.getSelectedPath());
		manager.clearSelectedPath();
		button.setScrolling(false);
		// When the button is disabled the bound action is refused, so notifyAction returns false
		// and the model stays unpressed.
		button.setEnabled(false);
		assertFalse(key(button, "pressed SPACE"));
		assertFalse(button.getModel().isPressed());
	}
}
