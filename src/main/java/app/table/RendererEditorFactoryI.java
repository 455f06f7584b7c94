package app.table;

import javax.swing.CellEditor;

/**
 * Each call builds a new MultilineTextEditor; instances are never shared.
 */
final class RendererEditorFactoryI implements CellEditorFactory {
	@Override
	public CellEditor create() {
		return new MultilineTextEditor();
	}
}
