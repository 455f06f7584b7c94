/*
 * Watches a JTable's drop-location property during drag and drop and, with Settings.mode at 0,
 * expands the collapsed, selectable parent node above the hovered row, either at once or after the
 * table's expand delay through a Swing Timer running ExpandAction. Events that stay on the same
 * row are ignored, and the shared expandTimer is stopped whenever the drop row changes or the drag
 * leaves.
 */
package app.table;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JTable;
import javax.swing.Timer;

class DropLocationListener implements PropertyChangeListener {

	final TreeTable	table;

	/**
	 * Latest scheduled expand; null until the first delayed expand, and replaced by a new Timer
	 * each time one is scheduled.
	 */
	Timer	expandTimer;

	DropLocationListener(TreeTable table)
	{
		this.table = table;
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt)
	{
	    int mode = Settings.mode;
		boolean b = (evt.getNewValue() instanceof JTable.DropLocation);
		int dropRow = b ? 1 : 0;
		if (mode == 0)
		{
			if (!b)
			{
				// Leaving the table or finishing the drop cancels a pending expand.
				if (expandTimer != null) { expandTimer.stop(); }
				return;
			}
			dropRow = ((JTable.DropLocation) evt.getNewValue()).getRow();
		}

		b = (evt.getOldValue() instanceof JTable.DropLocation);
		int oldRow = b ? 1 : 0;
		if (mode != 0 || b)
		{
			if (mode == 0) oldRow = ((JTable.DropLocation) evt.getOldValue()).getRow();
			// An unchanged row means the drag is still over the same node, so the pending timer
			// keeps running; when the old value is not a DropLocation the drag has just entered
			// and no comparison is made.
			if (oldRow == dropRow) { return; }
		}

		if (mode == 0 && expandTimer != null)
		{
			expandTimer.stop();
		}

		// The row above the drop location is the one to expand.
		int row = Math.max(dropRow - 1, 0);

		TableRow node = table.getRowAt(row);
		b = (node instanceof ParentNode);
		if (mode == 0)
		{
			if (!b) { return; }

			b = ((ParentNode) node).isExpandable();
			if (!b) { return; }

			b = ((ParentNode) node).isSelectable();
			if (!b) { return; }

			b = ((ParentNode) node).isExpanded();
			if (b) { return; }

			// A delay of zero or less expands the node immediately instead of scheduling it.
			int delay = table.getExpandDelay();

			if (delay > 0)
			{
				expandTimer = new Timer(delay, new ExpandAction(this, node));
				expandTimer.start();
			}
			else
			{
				TreeTable.setNodeExpanded(table, (ParentNode) node, true);
			}
		}
	}
}
