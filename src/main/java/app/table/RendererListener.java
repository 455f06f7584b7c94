/*
 * Callback handed the renderer each time RendererRegistry's lookup finds one.
 */
package app.table;

import javax.swing.table.TableCellRenderer;

public interface RendererListener {
	void rendererChanged(TableCellRenderer renderer);
}
