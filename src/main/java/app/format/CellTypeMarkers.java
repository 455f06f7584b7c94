package app.format;

import app.render.CellRenderer;

/**
 * Format contexts of cells that an export writes with a type of their own: whole percent
 * (MARKER_A) and percent with two decimals (MARKER_B).
 */
public final class CellTypeMarkers {

	public static final CellRenderer MARKER_A = new CellRenderer("percent");

	public static final CellRenderer MARKER_B = new CellRenderer("percent2");

	private CellTypeMarkers() {
	}
}
