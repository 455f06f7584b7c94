package app.laf.aqua;

import java.awt.Graphics;

import javax.swing.JComponent;

import com.apple.laf.AquaTableUI;

import app.ui.HeaderPainter;

/**
 * Aqua table UI that paints the table through a painter it creates from the table and its
 * renderer pane when the defaults are installed.
 */
public abstract class AbstractTableHeaderUI extends AquaTableUI {

    protected HeaderPainter painter;

    /** The painter for this UI's table and renderer pane; both are set when it is called. */
    protected abstract HeaderPainter createPainter();

    @Override
    protected void installDefaults() {
        painter = createPainter();
        super.installDefaults();
    }

    @Override
    protected void uninstallDefaults() {
        super.uninstallDefaults();
        painter = null;
    }

    @Override
    public void paint(Graphics g, JComponent c) {
        paintTable(g, c);
    }

    /** Paints the table through the painter. */
    public void paintTable(Graphics g, JComponent c) {
        painter.paint(g, c);
    }
}
