package ui.marker;

import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * Renderer used by {@link MarkerPanel} to render the markers in the Fix Panel.
 */
public interface MarkerRenderer {

	/**
	 * Paints the markers.
	 * @param markerPanel the {@link MarkerPanel} instance.
	 * @param g the graphics handler
	 * @param r the rectangle to paint on.
	 */
	public void paint(MarkerPanel markerPanel, Graphics g, Rectangle r);
	
	/**
	 * Gets the tooltip text
	 * @param markerPanel the {@link MarkerPanel} instance.
     * @return the tooltip text.
     */
	public String getToolTip(MarkerPanel markerPanel);
}
