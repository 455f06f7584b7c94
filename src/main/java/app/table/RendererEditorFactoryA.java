package app.table;

import javax.swing.CellEditor;

/**
 * Each call builds a new MultilineField; instances are never shared.
 */
final class RendererEditorFactoryA implements CellEditorFactory {
	@Override
	public CellEditor create() {
		return new MultilineField();
	}
}
