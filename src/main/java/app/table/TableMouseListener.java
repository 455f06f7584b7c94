package app.table;

import java.awt.event.MouseEvent;

import javax.swing.event.MouseInputListener;

import app.store.MouseListenerBase;

/**
 * Lets the table handle mouse events first and skips the wrapped listener during a drag.
 */
public class TableMouseListener extends MouseListenerBase {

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
		boolean b = table.isDragActive();
		if (mode == 0)
		{
			if (b)
			{
				// While a drag is active, a press on a cell is left to the drag.
				b = (TableCellValues.cellAt(table, evt.getPoint(), table.columnAtPoint(evt.getPoint())) != null);
				if (mode == 0 && b) return;
			}
			table.processMouse(evt);
			b = evt.isConsumed();
		}
		// An event the table consumed never reaches the wrapped listener.
		if (b) return;
		super.mousePressed(evt);
	}

	@Override
	public void mouseReleased(MouseEvent evt)
	{
	    int mode = Settings.mode;
		boolean b = false;
		if (mode == 0 && (table.dragHandler != null))
		{
			b = table.dragHandler.isActive();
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
		if (mode == 0 && (table.dragHandler != null))
		{
			b = table.dragHandler.isActive();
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
		if (mode == 0 && (table.dragHandler != null) && table.dragHandler.isActive()) return;

		super.mouseMoved(evt);
	}
}
