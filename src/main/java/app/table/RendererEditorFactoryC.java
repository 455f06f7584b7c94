package app.table;

import javax.swing.CellEditor;

/**
 * Each call builds a new MultilineStringEditor; instances are never shared.
 */
final class RendererEditorFactoryC implements CellEditorFactory {
	@Override
	public CellEditor create() {
		return new MultilineStringEditor();
	}
}
