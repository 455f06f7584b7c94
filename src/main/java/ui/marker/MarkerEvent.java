package ui.marker;

import java.util.EventObject;

/**
 * An event that characterizes a change in the {@link MarkerModel}. The change may be one of the following: added,
 * removed, updated.
 */
public class MarkerEvent extends EventObject {

	private Marker marker;
	private boolean adjusting;
	
	/**
	 * Identifies the marker added event.
	 */
	public static final int ADDED = 0;

	/**
	 * Identifies the marker removed event.
	 */
	public static final int REMOVED = 1;
	
	/**
	 * Identifies the marker updated event.
	 */
	public static final int UPDATED = 2;
	
	private int type;

	/**
	 * Constructs a new {@code MarkerEvent}.
	 *
	 * @param source
	 *            the <code>Object</code> on which the <code>MarkerEvent</code> initially occurred
	 * @param marker -
	 *            the Marker concerned
	 * @param type
	 *            ADDED, REMOVED, UPDATED, etc
	 */
	public MarkerEvent(Object source, Marker marker, int type) {
		this(source, marker, type, false);
	}

	/**
	 * Constructs a new {@code MarkerEvent}.
	 *
	 * @param source
	 *            the <code>Object</code> on which the <code>MarkerEvent</code> initially occurred
	 * @param marker -
	 *            the Marker concerned
	 * @param type
	 *            ADDED, REMOVED, UPDATED, etc
	 * @param isAdjusting
	 *            true if this event is one of multiple change events
	 */
	public MarkerEvent(Object source, Marker marker, int type, boolean isAdjusting) {
		super(source);
		this.marker = marker;
		this.type = type;
		this.adjusting = isAdjusting;
	}

	/**
	 * Returns the Marker concerned.
	 * 
	 * @return Marker
	 */
	public Marker getMarker() {
		return marker;
	}
	
	/**
	 * Returns true if this event is one of multiple change events.
	 * 
	 * @return true, false
	 */
	public boolean isAdjusting() {
		return adjusting;
	}
	
	/**
	 * Returns the type of this event.
	 * 
	 * @return type
	 */
	public int getType() {
		return type;
	}

	/**
	 * Gets the name of the type.
	 * 
	 * @param type
	 *            the type of {@link MarkerEvent}.
	 * @return the name of the type.
	 */
	public static String typeName(int type) {
		switch (type) {
		case ADDED:
			return "Added";
		case REMOVED:
			return "Removed";
		case UPDATED:
			return "Updated";
		default:
			return null;
		}
	}

	/**
	 * Gets the string representation of this event.
	 * 
	 * @return this event in string representation.
	 */
	@Override
	public String toString() {
		String s = getClass().getName() + " [marker: " + marker + ", type: " + typeName(type) + ", isAdjusting: "
				+ adjusting + "]";
		return s;
	}
}
