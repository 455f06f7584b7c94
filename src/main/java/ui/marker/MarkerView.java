package ui.marker;

import java.awt.Point;

import ui.range.Span;

/**
 * A class that handles the markers in the marker panel.
 * 
 */
public interface MarkerView {

	/**
	 * Gets the MarkerModel used by the MarkerView.
	 * 
	 * @return the model used by the MarkerView.
	 */
	public MarkerModel getModel();

	/**
	 * Selects a range. This method is used in selecting a range when a marker was clicked. It should scroll to the
	 * specified range and, if requested, select it.
	 * 
	 * @param start
	 *            the start of range to make visible.
	 * @param end
	 *            the end of range to make visible.
	 * @param setSelection
	 *            flag indicating whether the range should be selected.
	 */
	public void selectRange(int start, int end, boolean setSelection);

	/**
	 * Gets the location of a row. This method is used to calculate where a marker should be painted. You can return
	 * null if you fail to calculate the location; in this case the marker is not painted.
	 * 
	 * @param x
	 *            the row index.
	 * @param height
	 *            the height available for painting markers.
	 * @return the point location.
	 */
	public Point getLocation(int x, int height);

	/**
	 * Gets the range at the specified location. This method is used in finding the marker when a location is clicked.
	 * 
	 * @param p
	 *            the location point.
	 * @param height
	 *            the height available for painting markers.
	 * @return the Span at point p.
	 */
	public Span getRangeAt(Point p, int height);
}
