/*
 * Each create call returns a new BooleanColumn editor, never a shared one.
 */
package app.table;

import javax.swing.CellEditor;

final class RendererEditorFactoryEa implements CellEditorFactory {
	@Override
	public CellEditor create() {
		return new BooleanColumn();
	}
}
