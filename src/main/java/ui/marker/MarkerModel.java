package ui.marker;

import java.util.List;

/**
 * This is the model interface of the {@link MarkerPanel}. You can add markers to this model and they will be painted in
 * a {@code MarkerPanel}.
 */
public interface MarkerModel {

	/**
	 * Gets all the markers.
	 * 
	 * @return list of markers.
	 */
	public List<Marker> getMarkers();

	/**
	 * Gets the marker at the specified range.
	 * 
	 * @param rangeStart
	 *            the range start.
	 * @param rangeEnd
	 *            the range end.
	 * @return list of markers at the specified range.
	 */
	public List<Marker> getMarkersInRange(int rangeStart, int rangeEnd);

	/**
	 * Adds a marker.
	 * 
	 * @param start
	 *            the start.
	 * @param end
	 *            the end.
	 * @param category
	 *            the category of the marker.
	 * @param description
	 *            the description.
	 * @return The marker object created.
	 */
	public Marker addMarker(int start, int end, int category, String description);

	/**
	 * Removes a marker.
	 * 
	 * @param marker
	 *            the marker to be removed.
	 * @return whether the marker is removed successfully.
	 */
	public boolean removeMarker(Marker marker);

	/**
	 * Deselect the specified marker.
	 * 
	 * @param marker
	 *            the marker to be deselected.
	 */
	public void deselectMarker(Marker marker);

	/**
	 * Clears all the markers.
	 */
	public void clearMarkers();

	/**
	 * Determines if it is adjusting. If you use this mode, please make sure to set it back to false at the end.
	 * 
	 * @return Returns true if it's adjusting.
	 */
	public boolean isAdjusting();

	/**
	 * Sets the adjusting flag.
	 * 
	 * @param adjusting
	 *            gives the true or false of the adjusting flag.
	 */
	public void setAdjusting(boolean adjusting);

	/**
	 * Add a MarkerListener to the listener list.
	 * 
	 * @param l
	 *            MarkerListener
	 */
	public void addMarkerListener(MarkerListener l);

	/**
	 * Remove a MarkerListener from the listener list.
	 * 
	 * @param l
	 *            MarkerListener
	 */
	public void removeMarkerListener(MarkerListener l);

	/**
	 * Returns an array of all the marker listeners registered on this MarkerModel.
	 * 
	 * @return all of the <code>MarkerListener</code>s added
	 * @see #addMarkerListener(MarkerListener)
	 * @see #removeMarkerListener(MarkerListener)
	 */
	public MarkerListener[] getMarkerListeners();
}
