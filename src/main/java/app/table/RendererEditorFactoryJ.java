/*
 * Each create call returns a new CalculatorTable editor, never a shared one.
 */
package app.table;

import javax.swing.CellEditor;

final class RendererEditorFactoryJ implements CellEditorFactory {
	@Override
	public CellEditor create() {
		return new CalculatorTable();
	}
}
