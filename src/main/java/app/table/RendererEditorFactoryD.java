/*
 * Each create call returns a new FileNameProperty editor, never a shared one.
 */
package app.table;

import javax.swing.CellEditor;

final class RendererEditorFactoryD implements CellEditorFactory {
	@Override
	public CellEditor create() {
		return new FileNameProperty();
	}
}
