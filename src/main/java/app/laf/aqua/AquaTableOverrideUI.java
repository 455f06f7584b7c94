package app.laf.aqua;

import com.apple.laf.AquaTableUI;

import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.table.TableColumn;

import app.menubar.TablePainter;
import s.y.TablePaintDelegate;

/**
 * Aqua table UI that passes cell, column and drop-line painting to a TablePainter.
 */
public class AquaTableOverrideUI extends AquaTableUI  {
    protected TablePaintDelegate renderer;

    public static ComponentUI createTableOverrideUI(JComponent t) {
        return new AquaTableOverrideUI();
    }

  protected TablePaintDelegate createRenderer() {

      return new TablePainter(table,rendererPane) ;
  }


     /**
      * The renderer is created before the defaults are installed; uninstallRenderer does the
      * reverse and clears it.
      */
     public void installRenderer() {
        renderer  = createRenderer();
        super.installDefaults();
    }

     public void uninstallRenderer() {
        super.uninstallDefaults();
        renderer = null;
    }


    /**
     * Painting before installRenderer, or after uninstallRenderer, throws NullPointerException
     * because renderer is null.
     */
    public void paintRenderer(Graphics g, JComponent c) {
        ((TablePainter)renderer).paint(g, c);
    }


    protected void paintCells(Graphics g, int rMin, int rMax, int cMin, int cMax) {

        ((TablePainter)renderer).paintCells(g, rMin, rMax, cMin, cMax);
    }


    protected void paintColumn(Graphics g, int cMin, int cMax, TableColumn aColumn, int columnIndex) {

        ((TablePainter)renderer).paintColumn(g, cMin, cMax, aColumn, columnIndex);
    }


    protected void paintDropLines(Graphics g, Rectangle miMax, int cMin, int cMax) {

        ((TablePainter)renderer).paintDropLines(g, miMax, cMin, cMax);

    }

}
