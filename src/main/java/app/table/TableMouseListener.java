/*
 * Mouse listener that puts the TreeTable ahead of a wrapped MouseInputListener: each press,
 * release and drag goes to table.processMouse first and is forwarded through
 * DelegatingMouseListener only if still unconsumed. With Settings.mode at 0, a press on a cell
 * found by TableCellValues.findCell in an interactive table, and any release, drag or move while
 * the edit controller is active, is dropped before either sees it.
 */
package app.table;

import java.awt.event.MouseEvent;

import javax.swing.event.MouseInputListener;

import layout.store.DelegatingMouseListener;

public class TableMouseListener extends DelegatingMouseListener {

	final TreeTable table;

	public TableMouseListener(TreeTable table, MouseInputListener listener)
	{
		super(listener);
		this.table = table;
	}

	@Override
	public void mousePressed(MouseEvent evt)
	{
	    int mode = Settings.mode;
		boolean b = table.isInteractive();
		if (b)
		{
			// An interactive table leaves a press on a cell that handles clicks itself to that cell.
			b = (TableCellValues.findCell(table, evt.getPoint(), table.columnAtPoint(evt.getPoint())) != null);
			if (mode == 0 && b) return;
		}
		table.processMouse(evt);
		b = evt.isConsumed();
		if (b) return;
		super.mousePressed(evt);
	}

	@Override
	public void mouseReleased(MouseEvent evt)
	{
	    int mode = Settings.mode;
		boolean b = false;
		// While the edit controller is active the release stops here, reaching neither the table
		// nor the wrapped listener.
		if (mode == 0 && (table.editController != null))
		{
			b = table.editController.isActive();
			if (mode == 0 && b) return;
		}
		table.processMouse(evt);
		b = evt.isConsumed();
		if (b) return;
		super.mouseReleased(evt);
	}

	@Override
	public void mouseDragged(MouseEvent evt)
	{
	    int mode = Settings.mode;
		boolean b = false;
		if (mode == 0 && (table.editController != null))
		{
			b = table.editController.isActive();
			if (mode == 0 && b) return;
		}
		table.processMouse(evt);
		b = evt.isConsumed();
		if (b) return;
		super.mouseDragged(evt);
	}

	@Override
	public void mouseMoved(MouseEvent evt)
	{
	    int mode = Settings.mode;
		// Moves skip processMouse and go only to the wrapped listener.
		if (mode == 0 && (table.editController != null) && table.editController.isActive()) return;

		super.mouseMoved(evt);
	}
}
