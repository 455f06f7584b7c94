/*
 * Each create call returns a new DoubleType editor, never a shared one.
 */
package app.table;

import javax.swing.CellEditor;

final class RendererEditorFactoryX implements CellEditorFactory {
	@Override
	public CellEditor create() {
		return new DoubleType();
	}
}
