/*
 * Forwards mouse presses, releases and drags to the TreeTable's processMouse; other events keep
 * MouseInputAdapter's empty handlers.
 */
package app.table;

import java.awt.event.MouseEvent;

import javax.swing.event.MouseInputAdapter;

public class TableMouseAdapter extends MouseInputAdapter {

	final TreeTable table;

	protected TableMouseAdapter(TreeTable table)
	{
		this.table = table;
	}

	@Override
	public void mousePressed(MouseEvent evt)
	{
		table.processMouse(evt);
	}

	@Override
	public void mouseReleased(MouseEvent evt)
	{
		table.processMouse(evt);
	}

	@Override
	public void mouseDragged(MouseEvent evt)
	{
		table.processMouse(evt);
	}
}
