/*
 * A CommandBarUI whose delegate is a GroupTableHeaderUI built on the header and renderer pane.
 */
package app.menubar;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

import app.ui.BaseHeaderUI;

public class TableHeaderUi extends CommandBarUI {

    public static ComponentUI createUI(JComponent c) {
        return new TableHeaderUi();
    }

    @Override
    protected BaseHeaderUI createDelegate() {
        return new GroupTableHeaderUI(header, rendererPane);
    }
}
