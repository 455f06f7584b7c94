/*
 * A table UI whose grid painter is a TableGridPainter2 built on the table and renderer pane;
 * grid-line and row-divider painting are forwarded to that painter.
 */
package app.menubar;

import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

import app.ui.HeaderPainter;

public class GridTableUi extends TableUIBase {

    public static ComponentUI createUI(JComponent c) {
        return new GridTableUi();
    }

    @Override
    protected HeaderPainter createGridPainter() {
        return new TableGridPainter2(table, rendererPane);
    }

    /**
     * The cast throws ClassCastException if painter is of another type.
     */
    @Override
    protected void paintGridLines(Graphics g, int rMin, int rMax, int cMin, int cMax) {
        ((TableGridPainter2) painter).paintGridLines(g, rMin, rMax, cMin, cMax);
    }

    @Override
    protected void paintRowDividers(Graphics g, Rectangle cellRect, int row, int shiftX) {
        ((TableGridPainter2) painter).paintRowDividers(g, cellRect, row, shiftX);
    }

}
