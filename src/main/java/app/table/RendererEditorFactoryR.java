/*
 * Each create call returns a new SpinnerCellEditor, never a shared one.
 */
package app.table;

import javax.swing.CellEditor;

final class RendererEditorFactoryR implements CellEditorFactory {
	@Override
	public CellEditor create() {
		return new SpinnerCellEditor();
	}
}
