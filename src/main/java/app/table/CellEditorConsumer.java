/*
 * Callback that receives a Swing CellEditor through a single accept method.
 */
package app.table;

import javax.swing.CellEditor;

public interface CellEditorConsumer {
	void accept(CellEditor cellEditor);
}
