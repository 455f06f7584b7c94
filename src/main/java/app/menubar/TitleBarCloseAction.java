package app.menubar;

import java.awt.Container;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import app.layout.DockingContainer;

/**
 * Close button action: asks the desktop of the parent DockingContainer to close that container.
 */
class TitleBarCloseAction extends AbstractAction {
    final TitleBarUI ui;

    TitleBarCloseAction(TitleBarUI titlebarui) {
        ui = titlebarui;
    }

    public void actionPerformed(ActionEvent actionevent) {
        // The parent is read at click time, not at install, so it follows the bar if the bar
        // moves.
        Container container = ui.titleBar.getParent();
        
        if (ScreenMenuBarUI.toggle != 0 || container instanceof DockingContainer) {
            ((DockingContainer) container).getDockHost()
                .removeDockable(((DockingContainer) container).getKey());
        }
    }
}
