/*
 * Sends presses, releases and drags to the owner's handleMouse. Clicks, moves, enter, exit and
 * wheel events keep the adapter's empty defaults.
 */
package app.table;

import java.awt.event.MouseEvent;

import javax.swing.event.MouseInputAdapter;

public class MouseDispatchAdapter extends MouseInputAdapter {
	final GridTableModel owner;

	protected MouseDispatchAdapter(GridTableModel owner) {
		super();
		this.owner = owner;
	}

	public void mousePressed(MouseEvent e) {
		this.owner.handleMouse(e);
	}

	public void mouseReleased(MouseEvent e) {
		this.owner.handleMouse(e);
	}

	public void mouseDragged(MouseEvent e) {
		this.owner.handleMouse(e);
	}
}
