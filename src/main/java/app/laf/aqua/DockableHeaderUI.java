package app.laf.aqua;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

import app.menubar.TitleRenderer;
import app.menubar.HeaderUIBase;
import app.ui.BaseHeaderUI;

/**
 * This class defines the graphic representation of the title bar.
 *
 */
public class DockableHeaderUI extends HeaderUIBase {

    /**
     * required by look and feel
     * @param component the component to create the ui delegate for
     * @return a new instance of the DockableHeaderUI class
     */
    public static ComponentUI createUI(JComponent component) {
        // Every component gets its own delegate instance.
        return new DockableHeaderUI();
    }

    /**
     * The header is drawn by a TitleRenderer that shares this UI's header and renderer pane.
     */
    @Override
    protected BaseHeaderUI createDefaultDelegate() {
        return new TitleRenderer(header, rendererPane);
    }


}
