/*
 * Action bound as takeFocus that selects the source JMenuBar's first menu by setting the path of
 * menu bar and menu in the default MenuSelectionManager. It then shows mnemonics and repaints the
 * enclosing root pane, and does nothing when child 0 is not a JMenu.
 */
package app.menubar;

import com.sun.java.swing.plaf.windows.WindowsLookAndFeel;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;

class TakeFocusAction extends AbstractAction {
	
	@Override
	public void actionPerformed(ActionEvent e) {
		JMenuBar menuBar = (JMenuBar) e.getSource();
		JMenu mnu = menuBar.getMenu(0);
		if (mnu != null) {
			MenuSelectionManager msm = MenuSelectionManager.defaultManager();
			MenuElement[] path = new MenuElement[2];
			path[0] = menuBar;
			path[1] = mnu;
			msm.setSelectedPath(path);
			WindowsLookAndFeel.setMnemonicHidden(false);
			ScreenMenuBarUI.repaintParent(menuBar);
		}
	}
}
