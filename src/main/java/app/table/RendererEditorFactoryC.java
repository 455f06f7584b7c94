package app.table;

import javax.swing.CellEditor;

/**
 * Each call builds a new MultilineField (the multiline string editor); instances are never shared.
 */
final class RendererEditorFactoryC implements CellEditorFactory {
	@Override
	public CellEditor create() {
		return new MultilineField();
	}
}
