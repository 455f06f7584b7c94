/*
 * Transparent panel that takes its border from the lookup key MainContainer.border.
 */
package app.layout;

import javax.swing.JPanel;

import app.ui.BorderLookup;

public class DockTarget extends JPanel {
    public DockTarget() {
        setBorder(BorderLookup.getBorder("MainContainer.border"));
        setOpaque(false);
    }
    @Override
    public void updateUI() {
        super.updateUI();
        // Fetched again after the UI is reinstalled, so the keyed border follows a look-and-feel
        // change.
        setBorder(BorderLookup.getBorder("MainContainer.border"));
    }
}
