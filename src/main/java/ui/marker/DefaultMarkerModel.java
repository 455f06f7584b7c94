package ui.marker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.event.EventListenerList;

/**
 * The markers of one view in a list, telling its listeners of each added, removed or deselected
 * marker; while adjusting, the events say so, and ending the adjustment sends a final update.
 */
public class DefaultMarkerModel implements MarkerModel {

	private final List<Marker> markers = new ArrayList<>();
	private final EventListenerList listeners = new EventListenerList();
	private boolean adjusting;

	@Override
	public List<Marker> getMarkers() {
		return Collections.unmodifiableList(markers);
	}

	/** The markers that overlap the range (inclusive). */
	@Override
	public List<Marker> getMarkersInRange(int rangeStart, int rangeEnd) {
		List<Marker> result = new ArrayList<>();
		for (Marker m : markers) {
			if (m.getStart() <= rangeEnd && m.getEnd() >= rangeStart) {
				result.add(m);
			}
		}
		return result;
	}

	@Override
	public Marker addMarker(int start, int end, int category, String description) {
		Marker marker = new Marker(Math.min(start, end), Math.max(start, end), category, description);
		markers.add(marker);
		fire(marker, MarkerEvent.ADDED);
		return marker;
	}

	@Override
	public boolean removeMarker(Marker marker) {
		boolean removed = markers.remove(marker);
		if (removed) {
			fire(marker, MarkerEvent.REMOVED);
		}
		return removed;
	}

	/** Takes the marker off the model as dealt with. */
	@Override
	public void deselectMarker(Marker marker) {
		removeMarker(marker);
	}

	@Override
	public void clearMarkers() {
		if (markers.isEmpty()) {
			return;
		}
		markers.clear();
		fire(null, MarkerEvent.REMOVED);
	}

	@Override
	public boolean isAdjusting() {
		return adjusting;
	}

	@Override
	public void setAdjusting(boolean adjusting) {
		boolean ended = this.adjusting && !adjusting;
		this.adjusting = adjusting;
		if (ended) {
			fire(null, MarkerEvent.UPDATED);
		}
	}

	@Override
	public void addMarkerListener(MarkerListener l) {
		listeners.add(MarkerListener.class, l);
	}

	@Override
	public void removeMarkerListener(MarkerListener l) {
		listeners.remove(MarkerListener.class, l);
	}

	@Override
	public MarkerListener[] getMarkerListeners() {
		return listeners.getListeners(MarkerListener.class);
	}

	private void fire(Marker marker, int type) {
		MarkerEvent event = new MarkerEvent(this, marker, type, adjusting);
		for (MarkerListener l : getMarkerListeners()) {
			l.onMarkerEvent(event);
		}
	}
}
