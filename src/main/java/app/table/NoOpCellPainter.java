/*
 * Cell painter whose paint method has an empty body, so a style using it draws nothing.
 */
package app.table;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;

/**
 *
 * a painter that paints nothing.
 *
 */
final class NoOpCellPainter implements CellPainter
{
	@Override
	public void paintCell(Graphics g, Component component, int x, int y, Rectangle bounds, Object value)
	{
	}

}
