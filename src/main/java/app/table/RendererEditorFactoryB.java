/*
 * Each create call returns a new LongColumn editor, never a shared one.
 */
package app.table;

import javax.swing.CellEditor;

final class RendererEditorFactoryB implements CellEditorFactory {
	@Override
	public CellEditor create() {
		return new LongColumn();
	}
}
