package app.laf.aqua;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

import app.docking.DockableComponent;
import app.menubar.BasicDockableFrameUI;

/**
 *  this class defines the graphic representation of the title bar,
 * in particular the component layout
 */
public class DockableFrameUI extends BasicDockableFrameUI {

    public DockableFrameUI() {
       super();
    }

   /**
     * required by look and feel
     * @param component the component to get the new icon ui delegate for
     * @return a new instance of the DockableFrameUI class
     */
    public static ComponentUI createUI(JComponent component) {
        // The look and feel hands in the component; it must be a DockableComponent or the cast
        // throws ClassCastException.
        return new DockableFrameUI((DockableComponent)component);
    }

    /**
     * constuct new instance
     * @param component the new component
     */
    public DockableFrameUI(DockableComponent component) {
         super(component);
    }

    /**
     * constructs a new instance
     * @param component base component
     * @return a new instance
     */
    @Override
    protected JComponent createNorth(DockableComponent component) {
        // The created title bar is kept in the inherited handler field as well as returned, so
        // uninstallComponents can uninstall it.
        handler = new DockableFrame(component);
        return handler;
    }
}
