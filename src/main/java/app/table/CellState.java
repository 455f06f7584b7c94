/*
 * Holds one cell's cached value, class, editability, renderer and editor; loaded tells whether
 * they are current, and reset clears them all.
 */
package app.table;

import app.render.CellRenderer;

class CellState {

	Object value = null;

	Class<?> valueClass = null;

	boolean editable = false;

	CellRenderer renderer = null;

	EditorContext editor = null;

	boolean loaded = false;

	public void reset() {
		loaded = false;
		value = null;
		valueClass = null;
		editable = false;
		renderer = null;
		editor = null;
	}
	
}
