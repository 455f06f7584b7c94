package layout.store;

import java.awt.Cursor;
import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.JSplitPane;

import app.store.DividerMouseHandler;

/**
 * The divider between two panes of a {@link ResizableSplitPane}: as thick as the pane says, with a
 * resize cursor, moved by dragging.
 */
public class SplitDivider extends JPanel {
	private static final long serialVersionUID = 1L;

	/** The split pane the divider stands in. */
	protected final ResizableSplitPane splitPane;

	public SplitDivider(ResizableSplitPane parent) {
		this.splitPane = parent;
		setCursor(Cursor.getPredefinedCursor(isHorizontal() ? Cursor.E_RESIZE_CURSOR : Cursor.N_RESIZE_CURSOR));
		DividerMouseHandler handler = createMouseHandler();
		addMouseListener(handler);
		addMouseMotionListener(handler);
	}

	protected DividerMouseHandler createMouseHandler() {
		return new DividerMouseHandler(this);
	}

	/** True when the panes beside the divider stand left and right of it. */
	public boolean isHorizontal() {
		return splitPane == null || splitPane.getSplitOrientation() == JSplitPane.HORIZONTAL_SPLIT;
	}

	/** The split pane the divider stands in. */
	public ResizableSplitPane getSplitPane() {
		return splitPane;
	}

	@Override
	public Dimension getPreferredSize() {
		int t = splitPane == null ? 5 : splitPane.getDividerThickness();
		return new Dimension(t, t);
	}

	@Override
	public Dimension getMinimumSize() {
		return getPreferredSize();
	}
}
