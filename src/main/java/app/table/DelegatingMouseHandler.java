/*
 * Sends mouse events to the owner's handleMouse, then to the wrapped listener only if the event
 * was not consumed. Presses on a cell of an interactive owner are dropped. While editing is
 * active, releases, drags and moves are also dropped.
 */
package app.table;

import java.awt.event.MouseEvent;

import javax.swing.event.MouseInputListener;

import layout.store.DelegatingMouseListener;

public class DelegatingMouseHandler extends DelegatingMouseListener {
	final GridTableModel owner;

	public DelegatingMouseHandler(GridTableModel owner,
		MouseInputListener o) {
		super(o);
		this.owner = owner;
	}

	public void mousePressed(MouseEvent e) {
		if (this.owner.isInteractive()) {
			// When a cell object is found under the point, neither handleMouse nor the wrapped
			// listener sees the press.
			Object cs = TableCellValues.findCell(this.owner, e.getPoint(),
				this.owner.columnAtPoint(e.getPoint()));
			if (cs != null)
				return;
		}
		this.owner.handleMouse(e);
		if (e.isConsumed())
			return;
		super.mousePressed(e);
	}

	public void mouseReleased(MouseEvent e) {
		if (this.owner.editController != null) {
			if (this.owner.editController.isActive()) {
				return;
			}
		}
		this.owner.handleMouse(e);
		if (e.isConsumed())
			return;
		super.mouseReleased(e);
	}

	public void mouseDragged(MouseEvent e) {
		if (this.owner.editController != null) {
			if (this.owner.editController.isActive())
				return;
		}
		this.owner.handleMouse(e);
		if (e.isConsumed())
			return;
		super.mouseDragged(e);
	}

	/**
	 * Moves skip handleMouse and go straight to the wrapped listener.
	 */
	public void mouseMoved(MouseEvent e) {
		if ((this.owner.editController != null)
			&& (this.owner.editController.isActive()))
			return;
		super.mouseMoved(e);
	}
}
