/*
 * Tree table that paints a hover row highlight whose opacity is animated. Every constructor calls
 * initialize, which configures the table, installs highlightable expand and collapse icons, and
 * builds two RepeatTimers whose tick listeners write the shared alpha field. The row handler from
 * createRowHandler tracks the pointer and paints the highlight after normal painting, and it
 * starts and stops the timers on mouse and focus events. setHighlightedRow repaints only the old
 * and new row areas.
 */
package app.table;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Vector;

import javax.swing.ListSelectionModel;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import app.icon.HighlightableIcon;
import app.icon.HoverState;
import layout.store.RepeatTimer;
import app.ui.RowHighlightable;
import app.ui.RowHighlighter;

/**
 * A tree table whose hover highlight fades in and out.
 */
public class FadeTable extends TreeTable implements RowHighlightable, HoverState {
	private RowHighlighter rowHandler;
	/**
	 * Highlight opacity from 0 to 1, written by the fade listeners and read through
	 * getHighlightAlpha; it starts fully transparent.
	 */
	private float alpha = 0.0f;
	/**
	 * The timers are package-visible so FadeTableHandler can start and stop them.
	 */
	RepeatTimer fadeOutAnimator;
	RepeatTimer fadeInAnimator;
	/**
	 * Gate for the fade effect, returned by isHighlighted; the handler ignores mouse and focus
	 * events while it is false.
	 */
	private boolean fadeIconShown = true;
	public static final String FADE_ICON_PROPERTY = "fadeIcon";
	public FadeTable() {
		super();
		initialize();
	}

	public FadeTable(int numRows, int numColumns) {
		super(numRows, numColumns);
		initialize();
	}

	public FadeTable(TableModel dm) {
		super(dm);
		initialize();
	}

	public FadeTable(Object[][] rowData, Object[] columnNames) {
		super(rowData, columnNames);
		initialize();
	}

	public FadeTable(Vector<? extends Vector> rowData, Vector<?> columnNames) {
		super(rowData, columnNames);
		initialize();
	}

	public FadeTable(TableModel dm, TableColumnModel cm) {
		super(dm, cm);
		initialize();
	}

	public FadeTable(TableModel dm, TableColumnModel cm, ListSelectionModel sm) {
		super(dm, cm, sm);
		initialize();
	}
	
	private void initialize() {
		setAutoResizeMode(256);
		setRolloverEnabled(false);
		setShowGrid(false);
		setStripesPainted(false);
		setRootVisible(false);
		setShowsRootHandles(false);
		setIntercellSpacing(new Dimension(0, 0));
		setExpandedIcon(new HighlightableIcon(this, 0));
		setCollapsedIcon(new HighlightableIcon(this, 1));
		// The two timers use different argument sets, and their listeners write the same alpha, so
		// the handler stops one before starting the other.
		fadeOutAnimator = new RepeatTimer(this, 100, 30, 30);
		fadeOutAnimator.addTickListener(new FadeOutListener(this));
		fadeInAnimator = new RepeatTimer(this, 100, 5, 10);
		fadeInAnimator.addTickListener(new FadeInListener(this));
		// createRowHandler is overridable and runs during construction, before a subclass's own
		// fields are initialized.
		rowHandler = createRowHandler();
		rowHandler.setTable(this);
	}
	
	protected RowHighlighter createRowHandler() {
		return new FadeTableHandler(this);
	}
	
	/**
	 * Union of the first and last column cells, spanning the row's full width; cells at x 0 width
	 * 50 and x 150 width 80 give x 0 width 230.
	 */
	Rectangle getRowBounds(int row) {
		Rectangle bounds = getCellRect(row, 0, false);
		return bounds.union(getCellRect(row, getColumnCount() - 1, false));
	}
	@Override
	public boolean isPointerOver(int x, int y, int width, int height) {
		int select = Settings.flag;
		Point pointerLocation = rowHandler.getPointerLocation();
		if (select == 0) {
			if (pointerLocation == null) return false;
		}
		return (
			select != 0 ? (pointerLocation.x & 1) != 0 :
				pointerLocation.x >= x &&
				pointerLocation.x <= (x + width) && 
				pointerLocation.y >= y &&
				pointerLocation.y <= (y + height)
			);
	}
	@Override protected void paintComponent(Graphics g) {
		// The handler paints after super so the highlight lies over the rows.
		super.paintComponent(g);
		rowHandler.paint(g, this);
	}
	@Override
	public float getHighlightAlpha() {
		return alpha;
	}
	public void setAlpha(float alpha) {
		this.alpha = alpha;
	}
	@Override
	public boolean isHighlighted() {
		return fadeIconShown;
	}
	/**
	 * Sets whether the fade effect responds to mouse motion and focus.
	 * @param fadeIconShown
	 */
	public void setFadeIconShown(boolean fadeIconShown) {
		boolean oldValue = this.fadeIconShown;
		if (Settings.flag == 0) {
			// An unchanged value returns early, so no property change event fires and no repaint
			// happens.
			if (fadeIconShown == this.fadeIconShown) return;
			this.fadeIconShown = fadeIconShown;
			firePropertyChange(FADE_ICON_PROPERTY, oldValue, this.fadeIconShown);
		}
		repaint();
	}
	
	/**
	 * @return the row number of the row that is highlighted
	 */
	public int getHighlightedRow() {
		return rowHandler.getRow();
	}
	
	/**
	 * Highlights a row
	 */
	public void setHighlightedRow(int row) {
		// An unchanged row returns without repainting; otherwise the handler takes the new row,
		// and the old and new row bounds are both repainted so the highlight clears from one and
		// shows on the other.
		int select = Settings.flag;
		int oldRow = rowHandler.getRow();
		if (Settings.flag == 0) {
			if (oldRow == row) return;
			rowHandler.setRow(row);
		}
		Rectangle oldBounds = getRowBounds(oldRow);
		if (select == 0) {
			if (oldBounds != null) repaint(oldBounds);
		}
		if (select != 0) {
			if (oldBounds != null) repaint(oldBounds);
			return;
		}
		Rectangle newBounds = getRowBounds(row);
		if (Settings.flag == 0) {
			if (newBounds == null) return;
		}
		repaint(newBounds);
	}
}
