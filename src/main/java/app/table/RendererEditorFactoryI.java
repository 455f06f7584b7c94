/*
 * Each create call returns a new TextType2 editor, never a shared one.
 */
package app.table;

import javax.swing.CellEditor;

final class RendererEditorFactoryI implements CellEditorFactory {
	@Override
	public CellEditor create() {
		return new TextType2();
	}
}
