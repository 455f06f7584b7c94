/*
 * Table UI that hands its painting to a helper object built on each install. installDefaults
 * creates it from the table and renderer pane and uninstallDefaults drops it, while paint and
 * three protected hooks forward to it.
 */
package app.menubar;

import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicTableUI;
import javax.swing.table.TableColumn;

import app.ui.HeaderPainter;

public class DelegatingTableUI extends BasicTableUI {

    protected HeaderPainter delegate;

    public static ComponentUI create(JComponent jc) {
        return new DelegatingTableUI();
    }

    @Override
    public void installDefaults() {
        // Runs before super.installDefaults; BasicTableUI.installUI has already set table and
        // rendererPane by this point.
        delegate = createDelegate();
        super.installDefaults();
    }

    @Override
    public void uninstallDefaults() {
        super.uninstallDefaults();
        delegate = null;
    }

    /**
     * The painting methods cast the delegate to TableGridPainter3, so an override must return that
     * type.
     */
    protected HeaderPainter createDelegate() {
        return new TableGridPainter3(table, rendererPane);
    }

    @Override
    public void paint(Graphics g, JComponent c) {
        ((TableGridPainter3)delegate).paint(g, c);
    }

    protected void paintRange(Graphics gr, int fromRow, int toRow, int fromCol, int toCol) {
        ((TableGridPainter3)delegate).paintGrid(gr, fromRow, toRow, fromCol, toCol);
    }

    protected void paintColumn(Graphics gr, int fromRow, int toRow, TableColumn col, int col2paint) {
        ((TableGridPainter3)delegate).paintDraggedColumn(gr, fromRow, toRow, col, col2paint);
    }

    protected void paintRegion(Graphics gr, Rectangle reg, int row, int col) {
        ((TableGridPainter3)delegate).paintCell(gr, reg, row, col);
    }
}
