/*
 * Each create call returns a new PasswordCellEditor, never a shared one.
 */
package app.table;

import javax.swing.CellEditor;

final class RendererEditorFactoryG implements CellEditorFactory {
	@Override
	public CellEditor create() {
		return new PasswordCellEditor();
	}
}
