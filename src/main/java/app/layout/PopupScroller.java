package app.layout;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import javax.swing.Timer;

/**
 * Scrolling of a popup list by the mouse, fed the list's mouse events by the popup's handler:
 * moving over the list selects the row under the mouse; dragging above or below it first selects
 * the edge row shown, then moves one row on every tick while the mouse stays outside. Subclasses
 * say how rows are selected.
 */
public abstract class PopupScroller implements ActionListener {
	/** Scroll types and directions: up (towards the first row) and down. */
	public static final int UP = 0;
	public static final int DOWN = 1;

	protected final Component component;
	private final Timer timer = new Timer(100, this);
	private int direction = -1;

	public PopupScroller(Component component) {
		this.component = component;
	}

	/** Selects the first (UP) or last (DOWN) row shown. */
	public abstract void selectEdge(int scrollType);

	/** Moves the selection one row up or down. */
	public abstract void selectAdjacent(int direction);

	/** Selects the row under the mouse. */
	public abstract void selectAt(MouseEvent e, boolean ensureVisible);

	public void handleMove(MouseEvent e) {
		selectAt(e, false);
	}

	public void handleDrag(MouseEvent e) {
		int y = e.getY();
		if (y < 0 || y >= this.component.getHeight()) {
			int dir = y < 0 ? UP : DOWN;
			if (dir != this.direction) {
				this.direction = dir;
				selectEdge(dir);
				this.timer.restart();
			}
		} else {
			stop();
			selectAt(e, true);
		}
	}

	public void handleRelease(MouseEvent e) {
		stop();
	}

	/** A tick while the mouse is dragged outside: one more row. */
	@Override
	public void actionPerformed(ActionEvent e) {
		if (this.direction >= 0) {
			selectAdjacent(this.direction);
		}
	}

	public void stop() {
		this.timer.stop();
		this.direction = -1;
	}
}
