/*
 * A chooser panel placed inside a ColorMenu; each UI update reapplies the menu-item background
 * from the lookup after the superclass update runs.
 */
package app.color;

import app.ui.BorderLookup;

class ColorMenuItem extends ColorChooserPanel {
    final ColorMenu menu;

    ColorMenuItem(ColorMenu e, int displayMode, boolean fButtonFlag, boolean useCustomizer) {
        super(displayMode, fButtonFlag, useCustomizer);
        this.menu = e;
    }

    @Override
    public void updateUI() {
        super.updateUI();
        setBackground(BorderLookup.getColor("MenuItem.background"));
    }
}
