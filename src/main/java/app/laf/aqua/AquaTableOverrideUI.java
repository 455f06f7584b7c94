/*
 * Routes Aqua table painting to a TableGridPainter3 stored in the renderer field: paintCells goes
 * to paintGrid, paintColumn to paintDraggedColumn and paintDropLines to paintCell. installRenderer
 * has to run before any paint call, because each paint method casts renderer and calls it.
 */
package app.laf.aqua;

import com.apple.laf.AquaTableUI;

import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.table.TableColumn;

import app.menubar.TableGridPainter3;
import app.ui.HeaderPainter;

/**
 * Aqua table UI that passes cell, column and drop-line painting to a TableGridPainter3.
 */
public class AquaTableOverrideUI extends AquaTableUI  {
    /**
     * Set by installRenderer and nulled by uninstallRenderer. The paint methods cast it to
     * TableGridPainter3, so an override of createRenderer that returns another HeaderPainter makes
     * them throw ClassCastException.
     */
    protected HeaderPainter renderer;

    public static ComponentUI createTableOverrideUI(JComponent t) {
        return new AquaTableOverrideUI();
    }

  protected HeaderPainter createRenderer() {

      return new TableGridPainter3(table,rendererPane) ;
  }


     public void installRenderer() {
        // The painter is created before the Aqua defaults are installed.
        renderer  = createRenderer();
        super.installDefaults();
    }

     public void uninstallRenderer() {
        super.uninstallDefaults();
        renderer = null;
    }


    public void paintRenderer(Graphics g, JComponent c) {
        ((TableGridPainter3)renderer).paint(g, c);
    }


    protected void paintCells(Graphics g, int rMin, int rMax, int cMin, int cMax) {

        ((TableGridPainter3)renderer).paintGrid(g, rMin, rMax, cMin, cMax);
    }


    protected void paintColumn(Graphics g, int cMin, int cMax, TableColumn aColumn, int columnIndex) {

        ((TableGridPainter3)renderer).paintDraggedColumn(g, cMin, cMax, aColumn, columnIndex);
    }


    protected void paintDropLines(Graphics g, Rectangle miMax, int cMin, int cMax) {

        ((TableGridPainter3)renderer).paintCell(g, miMax, cMin, cMax);

    }

}
