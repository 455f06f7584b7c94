/*
 * Each create call returns a new SliderCellEditor, never a shared one.
 */
package app.table;

import javax.swing.CellEditor;

final class RendererEditorFactoryL implements CellEditorFactory {
	@Override
	public CellEditor create() {
		return new SliderCellEditor();
	}
}
