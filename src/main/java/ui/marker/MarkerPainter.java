package ui.marker;

import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * Painter used for painting markers in the {@link MarkerPanel}.
 * 
 */
public interface MarkerPainter {

	/**
	 * Paints a marker.
	 * 
	 * @param owner
	 *            the MarkerPanel owner.
	 * @param g
	 *            the graphics handler.
	 * @param marker
	 *            the marker to be painted.
	 * @param bounds
	 *            the bounds of where the marker can be painted.
	 * @see #getRowHeight()
	 */
	public void paintMarker(MarkerPanel owner, Graphics g, Marker marker, Rectangle bounds);

	/**
	 * Get the row height. This height will be excluded from the height available when painting markers.
	 * 
	 * @return the row height.
	 */
	public int getRowHeight();
}
