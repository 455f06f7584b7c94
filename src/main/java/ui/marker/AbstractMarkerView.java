package ui.marker;

import java.awt.Point;

import ui.range.Span;

/**
 * The markers of a view of rows (a table, a tree, lines of text) mapped onto the height of the
 * marker panel: rows keep their own height while they all fit, and are squeezed in proportion
 * when they don't.
 */
public abstract class AbstractMarkerView implements MarkerView {

	private MarkerModel model = new DefaultMarkerModel();

	public AbstractMarkerView() {
	}

	@Override
	public MarkerModel getModel() {
		return model;
	}

	public void setModel(MarkerModel model) {
		this.model = model;
	}

	/** The height of one row of the view. */
	public abstract int getRowHeight();

	/** The number of rows of the view. */
	public abstract int getRowCount();

	private double pixelsPerRow(int height) {
		int rows = Math.max(getRowCount(), 1);
		return Math.min((double) getRowHeight(), (double) height / rows);
	}

	/** The point of the panel (of the given height) where the row starts. */
	@Override
	public Point getLocation(int row, int height) {
		if (row < 0 || height <= 0) {
			return null;
		}
		return new Point(0, (int) Math.round(row * pixelsPerRow(height)));
	}

	/** The rows shown at the point of the panel (of the given height). */
	@Override
	public Span getRangeAt(Point p, int height) {
		int rows = getRowCount();
		if (rows <= 0 || height <= 0) {
			return new Span(0, 0);
		}
		double perRow = pixelsPerRow(height);
		int y = Math.max(p.y, 0);
		int start = Math.min((int) (y / perRow), rows - 1);
		int end = Math.min(Math.max((int) Math.ceil((y + 1) / perRow) - 1, start), rows - 1);
		return new Span(start, end);
	}
}
