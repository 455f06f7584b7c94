/*
 * Each create call returns a new FolderNameType editor, never a shared one.
 */
package app.table;

import javax.swing.CellEditor;

final class RendererEditorFactoryE implements CellEditorFactory {
	@Override
	public CellEditor create() {
		return new FolderNameType();
	}
}
