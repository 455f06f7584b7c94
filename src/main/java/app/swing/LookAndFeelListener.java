/*
 * Reapplies the current wizard style whenever UIManager reports a lookAndFeel change, so colors
 * and fonts taken from the new look and feel reach the wizard defaults.
 */
package app.swing;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

final class LookAndFeelListener implements PropertyChangeListener {
    @Override
    public void propertyChange(PropertyChangeEvent event) {
        int tmp = event.getPropertyName().equals("lookAndFeel") ? 1 : 0;
        if (ImagePage.flag == 0) {
            if (tmp == 0) {
                return;
            }
            // Reuses tmp to carry the stored style into applyStyle.
            tmp = WizardDefaults.style;
        }
        WizardDefaults.applyStyle(tmp);
    }
}
