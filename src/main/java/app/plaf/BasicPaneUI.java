package app.plaf;

import java.awt.Point;

import javax.swing.plaf.ComponentUI;

import layout.store.EntrySelector;
import layout.store.RowEntry;

/**
 * UI delegate of a side pane ({@link layout.store.SidePane}): it lays the rows of all groups out
 * in one run and finds them by their index in that run.
 */
public abstract class BasicPaneUI extends ComponentUI {

	/** The index of the row at the point, or -1. */
	public abstract int indexAt(Point point);

	/** The group holding the row of that index, or null. */
	public abstract EntrySelector selectorAt(int index);

	/** The row of that index, or null. */
	public abstract RowEntry entryAt(int index);
}
