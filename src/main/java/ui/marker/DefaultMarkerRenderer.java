package ui.marker;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.List;

/**
 * Paints the fix panel as one square in the colour of the gravest marker (the lowest category;
 * none gives the OK colour), and lists the marker count as its tool tip.
 */
public class DefaultMarkerRenderer implements MarkerRenderer {

	@Override
	public void paint(MarkerPanel markerPanel, Graphics g, Rectangle r) {
		List<Marker> markers = markers(markerPanel);
		Color color = MarkerPanel.COLOR_OK;
		if (markers != null && !markers.isEmpty()) {
			int gravest = Integer.MAX_VALUE;
			for (Marker m : markers) {
				gravest = Math.min(gravest, m.getCategory());
			}
			color = markerPanel.getColor(gravest);
		}
		int size = Math.max(Math.min(r.width, r.height) - 4, 2);
		int x = r.x + (r.width - size) / 2;
		int y = r.y + (r.height - size) / 2;
		g.setColor(color);
		g.fillRect(x, y, size, size);
		g.setColor(color.darker());
		g.drawRect(x, y, size - 1, size - 1);
	}

	@Override
	public String getToolTip(MarkerPanel markerPanel) {
		List<Marker> markers = markers(markerPanel);
		int n = markers == null ? 0 : markers.size();
		return n == 0 ? "No markers" : n == 1 ? "1 marker" : n + " markers";
	}

	private static List<Marker> markers(MarkerPanel markerPanel) {
		MarkerView view = markerPanel.getMarkerModel();
		return view == null || view.getModel() == null ? null : view.getModel().getMarkers();
	}
}
