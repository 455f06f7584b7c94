/*
 * Wraps a ComponentSource as a WizardPane. The banner, panel and button factories each go to the
 * source on their first call and to the inherited WizardPane version on every later call.
 */
package app.swing;

import javax.swing.JComponent;

import app.dialog.Handle;

class ComponentWrapper extends WizardPane {

    final ComponentSource source;
    /**
     * Per-method flags: inA guards createBanner, inC guards createPanel and inB guards
     * createButtons, and once set they are never cleared.
     */
    private boolean inA = false;
    private boolean inB = false;
    private boolean inC = false;

    ComponentWrapper(ComponentSource source) {
        this.source = source;
    }

    @Override
    public JComponent createBanner() {
        if (!inA) {
            inA = true;
            return source.createBanner();
        }
        return super.createBanner();
    }

    @Override
    public JComponent createPanel() {
        if (!inC) {
            inC = true;
            return source.createPanel();
        }
        return super.createPanel();
    }

    @Override
    public Handle createButtons() {
        if (!inB) {
            inB = true;
            return source.createButtons();
        }
        return super.createButtons();
    }

}
