/*
 * Each create call returns a new ClassColumn editor bound to BigDecimal.
 */
package app.table;

import java.math.BigDecimal;

import javax.swing.CellEditor;

final class BigDecimalEditorFactory implements CellEditorFactory {
	@Override
	public CellEditor create() {
		return new ClassColumn<>(BigDecimal.class);
	}
}
