package app.table.render;

import javax.swing.JTable;

import app.table.CellValueProvider;

/**
 * Exporters call its inherited getCellValue to rewrite cells before writing.
 */
public interface CellConverter extends CellValueProvider{

	/**
	 * Returns a format identifier for the cell value at the given position.
	 */
	int convert(JTable comp,Object character, int row, int column);
}
