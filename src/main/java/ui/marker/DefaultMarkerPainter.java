package ui.marker;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * Paints a marker in the vary panel as a bar in its category's colour with a darker outline.
 */
public class DefaultMarkerPainter implements MarkerPainter {

	@Override
	public void paintMarker(MarkerPanel owner, Graphics g, Marker marker, Rectangle bounds) {
		Color color = owner.getColor(marker.getCategory());
		g.setColor(color);
		g.fillRect(bounds.x, bounds.y, bounds.width, bounds.height);
		g.setColor(color.darker());
		g.drawRect(bounds.x, bounds.y, bounds.width, bounds.height);
	}

	/** The height of a one-row marker, kept free at the bottom of the panel. */
	@Override
	public int getRowHeight() {
		return 3;
	}
}
