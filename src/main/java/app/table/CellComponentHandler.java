package app.table;

import java.awt.Component;

/**
 * Customizes the renderer or editor component used for a table cell.
 */
public interface CellComponentHandler
{
	/**
	 * Returns the component to use for the given value at the given row.
	 */
	public Component createCellComponent(EditingRenderer editor, Object value, int row);
	
	/**
	 * Applies the given component at the given row.
	 */
	public void applyCellComponent(EditingRenderer renderer, Component retValue, int row);


}
