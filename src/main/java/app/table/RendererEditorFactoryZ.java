/*
 * Each create call returns a fresh FloatColumn cell editor instance.
 */
package app.table;

import javax.swing.CellEditor;

final class RendererEditorFactoryZ implements CellEditorFactory {
	@Override
	public CellEditor create() {
		return new FloatColumn();
	}
}
