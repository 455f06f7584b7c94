package app.menubar;

import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicTableUI;

import app.ui.HeaderPainter;

/**
 * Table UI that leaves the painting of its table to a painter made for it (a TableRendererBase
 * unless a subclass makes another), built once the table and renderer pane are installed.
 */
public class TableUIBase extends BasicTableUI {

    protected HeaderPainter painter;

    public static ComponentUI createUI(JComponent c) {
        return new TableUIBase();
    }

    @Override
    protected void installDefaults() {
        painter = createGridPainter();
        super.installDefaults();
    }

    @Override
    protected void uninstallDefaults() {
        super.uninstallDefaults();
        painter = null;
    }

    protected HeaderPainter createGridPainter() {
        return new TableRendererBase(table, rendererPane);
    }

    @Override
    public void paint(Graphics g, JComponent c) {
        painter.paint(g, c);
    }

    /** Paints the grid lines of the cell range through the painter. */
    protected void paintGridLines(Graphics g, int rMin, int rMax, int cMin, int cMax) {
        if (painter instanceof TableRendererBase) {
            ((TableRendererBase) painter).paintGridLines(g, rMin, rMax, cMin, cMax);
        }
    }

    /** Paints the line under a cell of the row through the painter. */
    protected void paintRowDividers(Graphics g, Rectangle cellRect, int row, int shiftX) {
        if (painter instanceof TableRendererBase) {
            ((TableRendererBase) painter).paintRowDividers(g, cellRect, row, shiftX);
        }
    }
}
