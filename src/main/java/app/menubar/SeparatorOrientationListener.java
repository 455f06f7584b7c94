/*
 * Repaints the separator that fired the event when its orientation property changes, so the
 * painter redraws it for the new direction; the source is cast to Component without a check.
 */
package app.menubar;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class SeparatorOrientationListener implements PropertyChangeListener {
    final CommandBarSeparatorUI separator;

    protected SeparatorOrientationListener(CommandBarSeparatorUI commandbarseparatorui) {
        this.separator = commandbarseparatorui;
    }

    public void propertyChange(PropertyChangeEvent propertychangeevent) {
        if (ScreenMenuBarUI.toggle != 0 || propertychangeevent.getPropertyName().equals("orientation")) {
            ((Component) propertychangeevent.getSource()).repaint();
        }
    }
}
