/*
 * Each create call returns a new DoubleType editor, never a shared one.
 */
package app.table;

import javax.swing.CellEditor;

final class RendererEditorFactoryW implements CellEditorFactory {
	@Override
	public CellEditor create() {
		return new DoubleType();
	}
}
