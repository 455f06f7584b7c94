package layout.store;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputAdapter;

/**
 * Resizes the window of a pane by dragging its edges. Each edge and corner has a flag bit; only
 * those set in the resize flags can be dragged. The edge dragged is the id given to
 * {@link #onShown}, {@link #applyBounds} and {@link #onHidden}.
 */
public class PaneDelegate extends MouseInputAdapter {

	public static final int NORTH = 1;
	public static final int NORTH_EAST = 2;
	public static final int EAST = 4;
	public static final int SOUTH_EAST = 8;
	public static final int SOUTH = 16;
	public static final int SOUTH_WEST = 32;
	public static final int WEST = 64;
	public static final int NORTH_WEST = 128;

	/** How close to an edge the mouse must be, in pixels. */
	protected int edgeSize = 4;
	private final JComponent parent;
	private int resizeFlags = 255;
	private int dragEdge;
	private Point dragStart;
	private Rectangle startBounds;

	public PaneDelegate(JComponent parent) {
		this.parent = parent;
		parent.addMouseListener(this);
		parent.addMouseMotionListener(this);
	}

	public int getResizeFlags() {
		return resizeFlags;
	}

	public void setResizeFlags(int resizeFlags) {
		this.resizeFlags = resizeFlags;
	}

	/** The edge or corner under a point of the pane, 0 when none can be dragged there. */
	public int edgeAt(int x, int y) {
		int w = parent.getWidth(), h = parent.getHeight(), e = edgeSize;
		boolean n = y < e, s = y >= h - e, west = x < e, east = x >= w - e;
		int edge = n ? (west ? NORTH_WEST : east ? NORTH_EAST : NORTH)
				: s ? (west ? SOUTH_WEST : east ? SOUTH_EAST : SOUTH)
				: west ? WEST : east ? EAST : 0;
		return (edge & resizeFlags) != 0 ? edge : 0;
	}

	/**
	 * The bounds the window takes when the given edge is dragged by dx, dy from the start
	 * bounds; it keeps at least one edge width of each side.
	 */
	public static Rectangle resize(Rectangle start, int edge, int dx, int dy, int min) {
		Rectangle r = new Rectangle(start);
		if ((edge & (NORTH | NORTH_EAST | NORTH_WEST)) != 0) {
			int h = Math.max(min, start.height - dy);
			r.y = start.y + start.height - h;
			r.height = h;
		}
		if ((edge & (SOUTH | SOUTH_EAST | SOUTH_WEST)) != 0) {
			r.height = Math.max(min, start.height + dy);
		}
		if ((edge & (WEST | NORTH_WEST | SOUTH_WEST)) != 0) {
			int w = Math.max(min, start.width - dx);
			r.x = start.x + start.width - w;
			r.width = w;
		}
		if ((edge & (EAST | NORTH_EAST | SOUTH_EAST)) != 0) {
			r.width = Math.max(min, start.width + dx);
		}
		return r;
	}

	/** Puts the window at the new bounds. */
	public void applyBounds(int id, int x, int y, int width, int height) {
		Window w = SwingUtilities.getWindowAncestor(parent);
		if (w != null) {
			w.setBounds(x, y, width, height);
			w.validate();
		}
	}

	/** Whether a double click on the pane may zoom the window. */
	public boolean isZoomEnabled() {
		return false;
	}

	/** A drag of the given edge starts. */
	public void onShown(int id) {
		parent.setCursor(cursorFor(id));
	}

	/** The drag of the given edge ended. */
	public void onHidden(int id) {
		parent.setCursor(Cursor.getDefaultCursor());
	}

	static Cursor cursorFor(int edge) {
		switch (edge) {
		case NORTH: return Cursor.getPredefinedCursor(Cursor.N_RESIZE_CURSOR);
		case NORTH_EAST: return Cursor.getPredefinedCursor(Cursor.NE_RESIZE_CURSOR);
		case EAST: return Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR);
		case SOUTH_EAST: return Cursor.getPredefinedCursor(Cursor.SE_RESIZE_CURSOR);
		case SOUTH: return Cursor.getPredefinedCursor(Cursor.S_RESIZE_CURSOR);
		case SOUTH_WEST: return Cursor.getPredefinedCursor(Cursor.SW_RESIZE_CURSOR);
		case WEST: return Cursor.getPredefinedCursor(Cursor.W_RESIZE_CURSOR);
		case NORTH_WEST: return Cursor.getPredefinedCursor(Cursor.NW_RESIZE_CURSOR);
		default: return Cursor.getDefaultCursor();
		}
	}

	@Override
	public void mouseMoved(MouseEvent e) {
		if (dragEdge == 0) {
			parent.setCursor(cursorFor(edgeAt(e.getX(), e.getY())));
		}
	}

	@Override
	public void mousePressed(MouseEvent e) {
		Window w = SwingUtilities.getWindowAncestor(parent);
		dragEdge = w == null ? 0 : edgeAt(e.getX(), e.getY());
		if (dragEdge != 0) {
			dragStart = e.getLocationOnScreen();
			startBounds = w.getBounds();
			onShown(dragEdge);
		}
	}

	@Override
	public void mouseDragged(MouseEvent e) {
		if (dragEdge == 0) {
			return;
		}
		Point p = e.getLocationOnScreen();
		Rectangle r = resize(startBounds, dragEdge, p.x - dragStart.x, p.y - dragStart.y, 2 * edgeSize);
		applyBounds(dragEdge, r.x, r.y, r.width, r.height);
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		if (dragEdge != 0) {
			int edge = dragEdge;
			dragEdge = 0;
			onHidden(edge);
		}
	}

	@Override
	public void mouseExited(MouseEvent e) {
		if (dragEdge == 0) {
			parent.setCursor(Cursor.getDefaultCursor());
		}
	}
}
