/*
 * Header UI whose default delegate is a GroupTableHeaderUI built from the header and rendererPane
 * fields.
 */
package app.laf.aqua;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

import app.menubar.GroupTableHeaderUI;
import app.menubar.HeaderUIBase;
import app.ui.BaseHeaderUI;

public class HeaderOverrideUI extends HeaderUIBase {
    public static ComponentUI createHeaderUI(final JComponent h) {
        return new HeaderOverrideUI();
    }

    @Override
    protected BaseHeaderUI createDefaultDelegate() {

        return new GroupTableHeaderUI(header, rendererPane);
    }
}
