package ui.marker;

import java.util.EventListener;

/**
 * Listener of {@link MarkerModel}. Listeners will be informed when markers are added, removed or updated in the
 * MarkerModel.
 */
public interface MarkerListener extends EventListener {

	/**
	 * Called when one or more markers are added, removed or updated.
	 * 
	 * @param event
	 *            the MarkerEvent instance.
	 */
	public void onMarkerEvent(MarkerEvent event);
}
