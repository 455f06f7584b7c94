/*
 * Each create call returns a new ShortFilter editor, never a shared one.
 */
package app.table;

import javax.swing.CellEditor;

final class RendererEditorFactoryV implements CellEditorFactory {
	@Override
	public CellEditor create() {
		return new ShortFilter();
	}
}
