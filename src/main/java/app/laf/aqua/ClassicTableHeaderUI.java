/*
 * A DefaultTableHeaderUI variant that changes only the painter, using a TreeTableLineRenderer over
 * the table and renderer pane.
 */
package app.laf.aqua;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

import app.menubar.TreeTableLineRenderer;
import app.ui.HeaderPainter;

public class ClassicTableHeaderUI
    extends DefaultTableHeaderUI
{
    public static ComponentUI createClassicUI(final JComponent x) { // x ignored, could be null
        return new ClassicTableHeaderUI();
    }

    @Override
    protected HeaderPainter createPainter() {
		return new TreeTableLineRenderer(this.table, this.rendererPane);
	}

}
