/*
 * Each create call returns a new EditableFieldFactory editor, never a shared one.
 */
package app.table;

import javax.swing.CellEditor;

final class RendererEditorFactoryH implements CellEditorFactory {
	@Override
	public CellEditor create() {
		return new EditableFieldFactory();
	}
}
