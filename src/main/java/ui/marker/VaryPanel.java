/*
 * Draws the markers of the current MarkerView's model as strips and maps mouse positions back to
 * markers for tooltips, clicks and the cursor shape. paintComponent walks the model's markers, and
 * paintMarker asks the view for the y positions of each marker's start and end. getMarkersAt
 * removes the insets, asks the view for the range under a point and queries the model for the
 * markers in it. The view is taken from the owner at construction and can be replaced with
 * setMarkerModel.
 */
package ui.marker;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.ToolTipManager;

import ui.range.Span;
import ui.util.TextUtil;

/**
 * The panel where users can interact with and the variable components can be painted.
 */
public class VaryPanel extends JPanel implements MouseListener, MouseMotionListener {
	protected MarkerView markerModel;
	protected MarkerPanel owner;
	protected MarkerPainter painter;

	public VaryPanel(MarkerPanel owner) {
		this.owner = owner;
		this.markerModel = owner.getMarkerModel();
		// Registering with the ToolTipManager makes Swing call getToolTipText while the pointer
		// hovers.
		ToolTipManager.sharedInstance().registerComponent(this);
		addMouseListener(this);
		addMouseMotionListener(this);
	}
	
	void setMarkerModel(MarkerView markerModel) {
		this.markerModel = markerModel;
	}
	
	/**
	 * Gets the MarkerPainter being used.
	 * 
	 * @return the MarkerPainter being used.
	 */
	public MarkerPainter getPainter() {
		// Created on first use. After setPainter(null), the next call creates a fresh default
		// painter.
		if (painter == null) {
			painter = new DefaultMarkerPainter();
		}
		return painter;
	}
	
	/**
	 * Sets the MarkerPainter to use.
	 * 
	 * @param painter
	 *            The new painter.
	 */
	public void setPainter(MarkerPainter painter) {
		this.painter = painter;
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		if (markerModel == null) return;
		MarkerModel model = markerModel.getModel();
		if (model == null) return;

		List<Marker> markers = model.getMarkers();
		// Restored after all painter calls so that colour changes made while painting markers do
		// not carry over to later drawing.
		Color oldColor = g.getColor();
		if (markers != null) {
			for (int i = 0, count = markers.size(); i < count; i++) {
				Marker marker = markers.get(i);
				paintMarker(g, marker);
			}
		}
		g.setColor(oldColor);
	}

	protected void paintMarker(Graphics g, Marker marker) {
		int start = marker.getStart();
		Insets insets = getInsets();
		// Usable height is the panel height less one painter row and the vertical insets. For
		// example, 200 - 10 - 5 - 5 = 180.
		int height = getHeight() - getPainter().getRowHeight() - insets.top - insets.bottom;
		Point loc = markerModel.getLocation(start, height);
		if (loc == null) return;
		loc.y += insets.top;
		int y = loc.y;
		int h;
		int w;
		int end = marker.getEnd();
		if (start != end) {
			loc = markerModel.getLocation(end, height);
			if (loc == null) return;
			h = loc.y - y;
			// A strip is at least 3 pixels tall. A computed 1 becomes 3, and a marker with start
			// equal to end always gets 3.
			h = h > 3 ? loc.y - y : 3;
			w = getWidth() - insets.left - insets.right;
		} else {
			h = 3;
			w = getWidth() - insets.left - insets.right;
		}
		Rectangle r = new Rectangle(insets.left, y, w - 1, h);
		getPainter().paintMarker(owner, g, marker, r);
	}

	protected List<Marker> getMarkersAt(Point location) {
		if (markerModel == null) return null;
		Insets insets = getInsets();
		int height = getHeight() - getPainter().getRowHeight() - insets.top - insets.bottom;
		// This changes the caller's point. Callers pass event.getPoint(), which is a new Point
		// each call.
		location.x -= insets.left;
		location.y -= insets.top;
		// Markers are looked up from the start of b1 to the end of b2, and both spans come from
		// the same point.
		Span b1 = markerModel.getRangeAt(new Point(location.x - 0, location.y - 0), height);
		Span b2 = markerModel.getRangeAt(new Point(location.x + 0, location.y + 0), height);
		if (b1 != null && b2 != null) {
			return markerModel.getModel().getMarkersInRange(b1.getStart(), b2.getEnd());
		}
		else {
			return null;
		}
	}

	@Override
	public String getToolTipText(MouseEvent event) {
		List<Marker> markers = getMarkersAt(event.getPoint());
		if (markers == null) return null;
		if (markers.size() > 0) {
			StringBuffer sb = new StringBuffer();
			sb.append("<html>");
			for (int i = 0; i < markers.size(); i++) {
				Marker marker = markers.get(i);
				sb.append(TextUtil.escape(marker.getDescription()));
				if (i != markers.size() - 1) {
					sb.append("<br>");
				}
			}
			sb.append("</html>");
			// If the escaped descriptions add nothing, no tooltip is shown. For example, one empty
			// description gives "<html></html>", which has 13 characters, equal to the limit.
			return sb.length() > "<html>".length() + "</html>".length() ? sb.toString() : null;
		}
		else {
			return null;
		}
	}

	@Override
	public void mouseClicked(MouseEvent event) {
		List<Marker> markers = getMarkersAt(event.getPoint());
		if (markers != null && markers.size() > 0) {
			// Only the first marker found is used. Whether it is selected or only revealed depends
			// on the owner's click-to-select setting.
			Marker marker = markers.get(0);
			markerModel.selectRange(marker.getStart(), marker.getEnd(), owner.isClickToSelect());
		}
		else if (markerModel != null) {
			Insets insets = getInsets();
			int height = getHeight() - getPainter().getRowHeight() - insets.top - insets.bottom;
			// A click on an empty spot still brings the range under the pointer into view, but
			// never selects it.
			Span bounds = markerModel.getRangeAt(new Point(event.getX() - insets.left, event.getY() - insets.top), height);
			if (bounds != null) markerModel.selectRange(bounds.getStart(), bounds.getEnd(), false);
		}
	}

	@Override
	public void mousePressed(MouseEvent e) {
	}

	@Override
	public void mouseReleased(MouseEvent e) {
	}

	@Override
	public void mouseEntered(MouseEvent e) {
	}

	@Override
	public void mouseExited(MouseEvent e) {
	}

	@Override
	public void mouseDragged(MouseEvent e) {
	}

	@Override
	public void mouseMoved(MouseEvent event) {
		List<Marker> markers = getMarkersAt(event.getPoint());
		// The hand cursor appears only over at least one marker.
		if (markers == null) {
			this.setCursor(Cursor.getDefaultCursor());
			return;
		}
		if (markers.size() > 0) {
			this.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		}
		else {
			this.setCursor(Cursor.getDefaultCursor());
		}
	}
}
