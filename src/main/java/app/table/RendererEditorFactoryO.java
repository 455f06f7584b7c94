/*
 * Each create call returns a new IpAddressCellEditor, never a shared one.
 */
package app.table;

import javax.swing.CellEditor;

final class RendererEditorFactoryO implements CellEditorFactory {
	@Override
	public CellEditor create() {
		return new IpAddressCellEditor();
	}
}
