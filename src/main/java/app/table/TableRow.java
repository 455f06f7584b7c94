/*
 * Defines one table row as an Adjustable node that reads, writes, renders, edits, types and resets
 * its cells by column index, and can refresh itself.
 */
package app.table;

import app.render.CellRenderer;

public interface TableRow extends Adjustable {

	public boolean isCellEditable(int column);

	public Object getValueAt(int column);

	public void setValueAt2(Object value, int column);

	public CellRenderer getRendererAt(int column);

	public EditorContext getEditorAt(int column);

	public Class<?> getCellClassAt(int column);

	public void resetCell(int column);

	public void refresh();

}
