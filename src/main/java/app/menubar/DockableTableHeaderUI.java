/*
 * Keeps the sortable header behaviour but uses a TitleRenderer, built from the header and its
 * renderer pane, as the default delegate.
 */
package app.menubar;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

import app.ui.BaseHeaderUI;

public class DockableTableHeaderUI extends SortableHeaderUI {

    public static ComponentUI createUI(JComponent c) {
        return new DockableTableHeaderUI();
    }

    @Override
    protected BaseHeaderUI createDefaultDelegate() {
        return new TitleRenderer(header, rendererPane);
    }
}
