package ui.marker;

import java.awt.Color;

import layout.store.Searchable;

/**
 * This class contains some actions that can be used with MarkerPanel.
 */
public class MarkerActions {

	/**
	 * Apply a marker on a panel with the searchable. The color is set for the category, the FixPanel is hidden and a
	 * search listener is added that puts a marker on every match.
	 * 
	 * @param searchable
	 *            the Searchable. It should be the one that you will apply the search on.
	 * @param panel
	 *            the MarkerPanel to apply.
	 * @param category
	 *            the category of the markers.
	 * @param color
	 *            the color of the marker
	 */
	public static void applyMarker(Searchable searchable, MarkerPanel panel, int category, Color color) {
		// The category's color is set before the listener can add markers, and the FixPanel is
		// hidden.
		panel.setColor(category, color);
		panel.getFixPanel().setVisible(false);
		searchable.addSearchListener(new MarkerEventHandler(panel, searchable, category));
	}
}
