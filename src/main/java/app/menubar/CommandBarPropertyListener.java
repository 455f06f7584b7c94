/*
 * Applies property changes of a ScreenMenuBarUI's command bar by switching on the property name.
 * Look-and-feel changes refresh the bar's UI, title changes update the title bar, and layout flags
 * re-lay out the bar or the title bar. Orientation changes go to the DockableBar,
 * background-painting changes repaint, and docking flags reinstall borders.
 */
package app.menubar;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import app.layout.DockableBar;

public class CommandBarPropertyListener implements PropertyChangeListener {

	final ScreenMenuBarUI ui;
	
	protected CommandBarPropertyListener(ScreenMenuBarUI ui) {
		this.ui = ui;
	}

	@Override
	public void propertyChange(PropertyChangeEvent e) {
		String propertyName = e.getPropertyName();
		
		if (propertyName.equals("lookAndFeel")) {
			ui.commandBar.updateUI();
		} else if (propertyName.equals("title")) {
			// The title bar is null for a docked menu bar, because installComponents adds no
			// decorations to it.
			if (ui.titleBar == null) {
				return;
			}
			ui.titleBar.setTitleText(ui.getTitle(ui.commandBar));
		} else if (propertyName.equals("floatable")) {
			ui.commandBar.invalidate();
			ui.commandBar.doLayout();
		} else if (propertyName.equals("rearrangable")) {
			ui.commandBar.invalidate();
			ui.commandBar.doLayout();
		} else if (propertyName.equals("hidable")) {
			if (ui.getTitleBar() == null) {
				return;
			}
			ui.getTitleBar().invalidate();
			ui.getTitleBar().doLayout();
		} else if (propertyName.equals("stretch")) {
			ui.commandBar.invalidate();
			ui.commandBar.doLayout();
		} else if (propertyName.equals("orientation")) {
			// Expects an Integer new value and a command bar that is a DockableBar, since both
			// casts are unchecked.
			int o = ((Integer) e.getNewValue()).intValue();
			((DockableBar) ui.commandBar).applyOrientation(o);
		}else if (propertyName.equals("paintBackground")) {
			ui.commandBar.repaint();
		}
		else if ((propertyName.equals("menuBar")) || (propertyName.equals("chevronAlwaysVisible"))) {
		ui.commandBar.invalidate();
		ui.commandBar.doLayout();
		} else if (propertyName.equals("floating")) {
			// Only a change to true reinstalls borders, and installBorders then picks the border
			// from the bar's current state.
			if (!(e.getNewValue().equals(Boolean.TRUE))) {
			return;
		}
		ui.installBorders();

		} else if (propertyName.equals("horiDocked")) {
			if (!(e.getNewValue().equals(Boolean.TRUE))) {
			return;
		}
		ui.installBorders();

		} else if (propertyName.equals("vertDocked")) {
			if (!(e.getNewValue().equals(Boolean.TRUE))) {
			return;
		}
		ui.installBorders();

	}
	}
}
