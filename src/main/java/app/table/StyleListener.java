package app.table;

import java.awt.Component;

/**
 *
 * a listener that is notified about style changes of cells.
 *
 */
public interface StyleListener
{
	/**
	 * Called when a style is first set for the given cell and its renderer.
	 */
	void styleAdded(int row, int column, Component renderer, CellStyle style);

	/**
	 * No style is passed because the cell no longer has one.
	 */
	void styleRemoved(int row, int column, Component renderer);
	
	/**
	 * Receives the new style for a cell that already had one.
	 */
	void styleChanged(int row, int column, Component renderer, CellStyle style);
	
}
