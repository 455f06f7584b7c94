/*
 * Draws the separator of a command bar through the theme painter and sizes it by orientation.
 * installUI reads the painter, colors and size from BorderLookup, then attaches a listener that
 * repaints on orientation changes. uninstallUI drops the painter and detaches that same listener,
 * found again through a client property. Painting relies on installUI having run first, since
 * getPainter returns null until then.
 */
package app.menubar;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.LookAndFeel;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.SeparatorUI;

import app.layout.CommandBarSeparator;
import layout.store.ComponentUtils;
import app.ui.BorderLookup;

public class CommandBarSeparatorUI extends SeparatorUI {
    protected Color highlightColor;
    protected Color shadowColor;
    private int separatorSize;
    private ComponentPainter painter;

    public CommandBarSeparatorUI() {
    }

    public static ComponentUI createUI(JComponent jcomponent) {
        return new CommandBarSeparatorUI();
    }

    public void installUI(JComponent jcomponent) {
        installSeparatorDefaults((CommandBarSeparator) jcomponent);
        installListeners((CommandBarSeparator) jcomponent);
    }

    public void uninstallUI(JComponent jcomponent) {
        uninstallSeparatorDefaults((CommandBarSeparator) jcomponent);
        uninstallListeners((CommandBarSeparator) jcomponent);
    }

    protected void installSeparatorDefaults(CommandBarSeparator commandbarseparator) {
        painter = (ComponentPainter) BorderLookup.get("Theme.painter");
        LookAndFeel.installColors(commandbarseparator,
            "CommandBarSeparator.background",
            "CommandBarSeparator.foreground");
        separatorSize = BorderLookup.getInt("CommandBar.separatorSize");
    }

    protected void uninstallSeparatorDefaults(CommandBarSeparator commandbarseparator) {
        painter = null;
    }

    public ComponentPainter getPainter() {
        return painter;
    }

    protected void installListeners(CommandBarSeparator commandbarseparator) {
        SeparatorOrientationListener separatororientationlistener = new SeparatorOrientationListener(this);
        // The listener is stored as a client property keyed by this UI instance, so
        // uninstallListeners can find and remove exactly the listener this install added.
        if (ScreenMenuBarUI.toggle != 0 || separatororientationlistener != null) {
            commandbarseparator.putClientProperty(this, separatororientationlistener);
        }
        commandbarseparator.addPropertyChangeListener(separatororientationlistener);
    }

    protected void uninstallListeners(CommandBarSeparator commandbarseparator) {
        SeparatorOrientationListener separatororientationlistener = (SeparatorOrientationListener) commandbarseparator.getClientProperty(this);
        // The listener is read back before the property is cleared, so the removal below still has
        // it.
        commandbarseparator.putClientProperty(this, null);
        if (ScreenMenuBarUI.toggle != 0 || separatororientationlistener != null) {
            commandbarseparator.removePropertyChangeListener(separatororientationlistener);
        }
    }

    public void paint(Graphics g, JComponent jcomponent) {
        Rectangle b = new Rectangle(0, 0, jcomponent.getWidth(), jcomponent.getHeight());
        int i = ComponentUtils.getInset(jcomponent);
        // The whole bounds and the component's inset go to the painter with state 0.
        getPainter().paintSeparator(jcomponent, g, b, i, 0);
    }

    @Override
    public Dimension getPreferredSize(JComponent jcomponent) {
        // Orientation 0 gives a strip 5 pixels wide and 0 high; any other value gives 5 high and 0
        // wide.
        if (((CommandBarSeparator) jcomponent).getOrientation() == 0) {
            return new Dimension(5, 0);
        } else {
            return new Dimension(0, 5);
        }
    }

    @Override
    public Dimension getMinimumSize(JComponent jcomponent) {
        // Returning null makes JComponent fall back to the size computed by its Container
        // superclass; getMaximumSize below does the same.
        return null;
    }

    @Override
    public Dimension getMaximumSize(JComponent jcomponent) {
        return null;
    }

}
