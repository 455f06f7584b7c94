/*
 * Tab list UI whose only change from TabListUI is reporting two visible tabs.
 */
package app.laf.aqua;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

import app.menubar.TabListUI;

public class CompactTabUI extends TabListUI {

    public static ComponentUI createCompactTabUI(final JComponent c) {
            return new CompactTabUI();
        }

    @Override
    protected int getVisibleCount() {
        return 2;
    }

}
