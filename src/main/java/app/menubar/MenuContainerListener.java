/*
 * Keeps the UI's menu change listener on the button model of each JMenu added to or removed from
 * the command bar after install, so later menus still report selection changes.
 */
package app.menubar;

import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;

import javax.swing.ButtonModel;
import javax.swing.JMenu;

class MenuContainerListener implements ContainerListener {
	
	final ScreenMenuBarUI ui;
	
	MenuContainerListener(ScreenMenuBarUI ui) {
		this.ui = ui;
	}
	
	@Override
	public void componentAdded(ContainerEvent e) {
		Object o = e.getChild();
		
		if ((o instanceof JMenu)) {
			ButtonModel m = ((JMenu) o).getModel();
			m.addChangeListener(ui.menuChangeListener);
		}
	}
	
	@Override
	public void componentRemoved(ContainerEvent e) {
		Object o = e.getChild();
		
		if ((o instanceof JMenu)) {
			ButtonModel m = ((JMenu) o).getModel();
			m.removeChangeListener(ui.menuChangeListener);
		}
	}
}
