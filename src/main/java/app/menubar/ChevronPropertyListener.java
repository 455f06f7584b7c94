/*
 * Repaints the source component whenever a showMore or showOption property change arrives, and
 * ignores every other property and any source that is not an AWT Component.
 */
package app.menubar;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class ChevronPropertyListener implements PropertyChangeListener {
    final ChevronButtonUI chevron;

    ChevronPropertyListener(ChevronButtonUI b) {
        this.chevron = b;
    }

    @Override
    public void propertyChange(PropertyChangeEvent propertychangeevent) {
        String s;
        s = propertychangeevent.getPropertyName();
        if (s.equals("showMore") || s.equals("showOption")) {
            Object obj = propertychangeevent.getSource();
            if (obj instanceof Component) {
                ((Component) obj).repaint();
            }
        }

    }
}
