package app.table;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * Paints the content of a cell.
 */
public interface CellPainter {
	/**
	 * Receives the value already fetched, together with its row and column.
	 */
	void paintCell(Graphics g, Component c, int row, int column, Rectangle rangle, Object value);
}
