/*
 * Supplies a new FloatColumn as the cell editor on each create call.
 */
package app.table;

import javax.swing.CellEditor;

final class RendererEditorFactoryY implements CellEditorFactory {
	@Override
	public CellEditor create() {
		return new FloatColumn();
	}
}
