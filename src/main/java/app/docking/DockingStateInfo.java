package app.docking;

import java.awt.Point;

import layout.store.RowEntry;

/**
 * The pane at one side of a manager that lists its auto-hidden views as rows (in groups): a
 * click on it stands for the view of the row under the point (see {@link DockingUtil}).
 */
public interface DockingStateInfo {

	/** The flat index (across the groups, in their order) of the row under the point, -1 for none. */
	int indexAt(Point point);

	/** The row of that flat index, null where there is none. */
	RowEntry getRow(int index);
}
