/*
 * Each create call returns a new ClassColumn editor with no bound class.
 */
package app.table;

import javax.swing.CellEditor;

final class GenericEditorFactory implements CellEditorFactory {
	@Override
	public CellEditor create() {
		return new ClassColumn<>();
	}
}
