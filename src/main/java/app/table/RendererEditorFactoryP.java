/*
 * Each create call returns a new TristateCellEditor, never a shared one.
 */
package app.table;

import javax.swing.CellEditor;

final class RendererEditorFactoryP implements CellEditorFactory {
	@Override
	public CellEditor create() {
		return new TristateCellEditor();
	}
}
