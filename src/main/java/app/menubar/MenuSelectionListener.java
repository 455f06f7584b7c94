/*
 * On any menu model change, finds the first selected JMenu among the command bar's children and
 * puts its child index, which also counts non-menu children, into the docking selection model.
 */
package app.menubar;

import java.awt.Component;

import javax.swing.JMenu;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import app.layout.DockingContainer;

class MenuSelectionListener implements ChangeListener {
	
	final ScreenMenuBarUI ui;
	
	MenuSelectionListener(ScreenMenuBarUI ui) {
		this.ui = ui;
	}
	
	@Override
	public void stateChanged(ChangeEvent e) {
		for (int i = 0, c = ui.commandBar.getComponentCount(); i < c; i++) {
			Component comp = ui.commandBar.getComponent(i);
			if (comp == null) {
				continue;
			}
			if ((comp instanceof JMenu) && (((JMenu) comp).isSelected())) {
				((DockingContainer) ui.commandBar).getSelectionModel().setSelectedIndex(i);
				return;
			}
		}
	}
}
