/*
 * Turns the matches of a search into markers in the panel's current model, all under one category.
 * A search event with ID 3004 and non-empty text rebuilds the markers from the matches. Empty
 * text, or an event with ID 3000, clears them, and any other ID is ignored.
 */
package ui.marker;

import java.util.Iterator;

import app.listener.SearchListener;
import app.event.SelectionEvent;
import layout.store.Searchable;

final class MarkerEventHandler implements SearchListener {
final MarkerPanel panel;
final Searchable model;
final int colorKey;

MarkerEventHandler(final MarkerPanel panel, final Searchable model, final int colorKey) {
	this.panel = panel;
	this.model = model;
	this.colorKey = colorKey;
}

@Override
public void searchEventFired(final SelectionEvent e) {
	MarkerView markerModel = panel.getMarkerModel();
	if (e.getID() == 3004) {
		String searchFor = e.getText();
		if (searchFor != null && searchFor.length() > 0) {
			MarkerModel sp = markerModel.getModel();
			// The clear and the adds run in adjusting mode, which the model interface asks to be
			// switched back off afterwards; that happens after the loop.
			sp.setAdjusting(true);
			sp.clearMarkers();
			Iterator iter = model.getMatches(searchFor).iterator();
			while (iter.hasNext()) {
				Integer start = (Integer)iter.next();
				// Each match is an Integer offset used as both start and end, so every marker
				// covers one position.
				sp.addMarker(start.intValue(), start.intValue(), colorKey, model.getDescription(start.intValue()));
			}
			sp.setAdjusting(false);
		}else {
			markerModel.getModel().clearMarkers();
		}
	}else if (e.getID() == 3000) {
		markerModel.getModel().clearMarkers();
	}
}
}
