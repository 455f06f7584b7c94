package app.menu.listeners;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.event.MenuDragMouseEvent;
import javax.swing.event.MenuKeyEvent;

import org.junit.jupiter.api.Test;

class MenuUiTest {

	@Test
	void mnemonicOfAMenuOpensItsPopupWithTheFirstItemSelected() {
		JMenuBar bar = new JMenuBar();
		JMenu file = new JMenu("File");
		file.setMnemonic('F');
		SubMenuUi ui = new SubMenuUi();
		file.setUI(ui);
		JMenuItem open = new JMenuItem("Open");
		file.add(open);
		file.add(new JMenuItem("Close"));
		bar.add(file);
		MenuSelectionManager manager = MenuSelectionManager.defaultManager();
		MenuElement[] path = { bar };
		MenuKeyEvent typed = new MenuKeyEvent(file, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, 'f', path, manager);
		new MenuMnemonicHandler(ui).menuKeyTyped(typed);
		assertArrayEquals(new MenuElement[] { bar, file.getPopupMenu(), open }, manager.getSelectedPath());
		assertTrue(typed.isConsumed());
		manager.clearSelectedPath();
	}

	@Test
	void releasingADragOnAnItemFiresItAndOutsideClosesTheMenus() {
		JMenuItem item = new JMenuItem("Save");
		MenuItemUi ui = new MenuItemUi();
		item.setUI(ui);
		item.setSize(80, 20);
		AtomicInteger fired = new AtomicInteger();
		item.addActionListener(e -> fired.incrementAndGet());
		MenuSelectionManager manager = MenuSelectionManager.defaultManager();
		MenuElement[] path = { item };
		MenuItemDragHandler handler = new MenuItemDragHandler(ui);
		handler.menuDragMouseReleased(new MenuDragMouseEvent(item, MouseEvent.MOUSE_RELEASED, 0, 0, 10, 5, 1, false, path, manager));
		assertEquals(1, fired.get());
		manager.setSelectedPath(path);
		handler.menuDragMouseReleased(new MenuDragMouseEvent(item, MouseEvent.MOUSE_RELEASED, 0, 0, 200, 5, 1, false, path, manager));
		assertEquals(1, fired.get());
		assertEquals(0, manager.getSelectedPath().length);
	}
}
