/*
 * Each create call returns a new ByteColumn editor, never a shared one.
 */
package app.table;

import javax.swing.CellEditor;

final class RendererEditorFactoryT implements CellEditorFactory {
	@Override
	public CellEditor create() {
		return new ByteColumn();
	}
}
