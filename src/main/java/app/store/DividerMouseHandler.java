package app.store;

import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputAdapter;

import layout.store.ResizableSplitPane;
import layout.store.SplitDivider;

/**
 * Drags a {@link SplitDivider}: the divider follows the mouse along the split, keeping the spot
 * where it was grabbed under the pointer.
 */
public class DividerMouseHandler extends MouseInputAdapter {
	private final SplitDivider divider;
	private int grab = -1;

	public DividerMouseHandler(SplitDivider divider) {
		this.divider = divider;
	}

	@Override
	public void mousePressed(MouseEvent e) {
		if (SwingUtilities.isLeftMouseButton(e) && divider.isEnabled()) {
			grab = divider.isHorizontal() ? e.getX() : e.getY();
		}
	}

	@Override
	public void mouseDragged(MouseEvent e) {
		ResizableSplitPane pane = divider.getSplitPane();
		if (grab < 0 || pane == null) {
			return;
		}
		int index = pane.getDividerIndex(divider);
		int location = index < 0 ? -1 : pane.getDividerLocation(index);
		if (location < 0) {
			return;
		}
		// locations run from the leading edge: the right one where a side-by-side pane is right to left
		int delta = divider.isHorizontal() ? e.getX() - grab : e.getY() - grab;
		if (divider.isHorizontal() && !pane.getComponentOrientation().isLeftToRight()) {
			delta = -delta;
		}
		pane.setDividerLocation(index, location + delta);
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		grab = -1;
	}
}
