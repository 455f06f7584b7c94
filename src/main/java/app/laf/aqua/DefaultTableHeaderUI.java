/*
 * A header UI whose painter is a TableGridPainter built over the table and renderer pane, and
 * paintTable hands drawing straight to it.
 */
package app.laf.aqua;

import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

import app.menubar.TableGridPainter;
import app.ui.HeaderPainter;

public class DefaultTableHeaderUI 
    extends AbstractTableHeaderUI {
	public static ComponentUI createDefaultUI(final JComponent x) { // x ignored, could be null
        return new DefaultTableHeaderUI();
    }

	@Override
	protected HeaderPainter createPainter() {
		return new TableGridPainter (this.table, this.rendererPane);
	}

	/**
	 * Casts painter to TableGridPainter, so it relies on the object returned by createPainter.
	 */
	@Override
	public void paintTable(final Graphics g, final JComponent c) {
		((TableGridPainter) this.painter).paint(g, c) ;
	}

}
