/*
 * Shows where a dragged dockable frame would land, and works out that drop target. The first dock
 * overload records the grab offset and ratios when a drag starts. The second overload runs on each
 * mouse move: it snaps to the owner's grid, then either moves a floating container or tries each
 * target in turn, ending with a floating rectangle when none applies. Each hit sets the content
 * component, the target manager, the side or tab placement and the outline bounds. States 1, 2, 4
 * and 5 may draw through helper windows that paint via paintOutlineOf. setOwnerManager must run
 * first.
 */
package app.docking;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.Composite;
import java.awt.Container;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.util.List;
import java.util.logging.Logger;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLayeredPane;
import javax.swing.JRootPane;
import javax.swing.RootPaneContainer;
import javax.swing.SwingUtilities;

import gui.plaf.DockTabbedPaneUI;
import app.menubar.ComponentPainter;
import app.menubar.Flags;
import app.ui.BorderLookup;
import layout.store.CursorFactory;
import app.store.BaseTabbedPane;
import layout.store.SplitDivider;
import layout.store.ComponentUtils;
import app.util.SystemProperties;

/**
 * Outline shown while a dockable frame is dragged, indicating where the frame
 * will be placed when it is released. Depending on its state the outline is
 * painted in a layered pane or by separate windows placed around the target
 * area.
 */
class DockingOutline extends JComponent implements DockableFrameView {

	/**
	 * The logger category is the DockingConstants class name with ".outline" appended, so outline
	 * tracing can be switched on by itself.
	 */
	private static final Logger logger = Logger
			.getLogger(DockingConstants.class.getName() + ".outline");
	/**
	 * Width in pixels of every painted edge strip and of the edge windows; the constructor
	 * replaces it with the theme's "Contour.thickness" when that is nonzero.
	 */
	private int thickness = 4;
	/**
	 * Opacity used for the translucent fills in states 3 and 4; the fill and the title are drawn
	 * at this alpha and only the border is opaque.
	 */
	private float alpha = 0.5f;
	Color color = new Color(136, 136, 136);
	/**
	 * Besides its default role, tab docking stores the target tab height here, and the frame
	 * painters use it as the height of the tab notch.
	 */
	private int arcRadius = 22;
	private boolean maximizable = true;
	/**
	 * True while the outline shows a tab docking shape; it makes paintOutline draw a body with a
	 * tab notch instead of a plain rectangle.
	 */
	private boolean maximized;
	/**
	 * During tab docking this holds the tab placement of the target tabbed pane, which selects
	 * both the painted shape and the case in getTabDockingBounds.
	 */
	private int dockedHeight;
	private boolean autohide;
	/**
	 * The component the pending drop refers to: a frame, a tabbed pane, a placeholder, a split
	 * group or the main container; null when the drop would float.
	 */
	private Component contentComponent;
	/**
	 * Manager of the current drop target, which can differ from owner when the drag crosses into
	 * another manager's container.
	 */
	private DockingManager dockingManager;
	/**
	 * Holds the chosen dock side (1, 2, 4 or 8) for side docking, and refreshOutline maps it to a
	 * cursor.
	 */
	private int dockedWidth;
	private boolean detached;
	/**
	 * The component being dragged; its title, and tab count when it sits in a tabbed pane, is
	 * painted on the outline.
	 */
	private JComponent dockable;
	/**
	 * Last grid-snapped mouse position; floatHeight receives the parentWidth argument of the drag
	 * call.
	 */
	private int floatX, floatY, floatHeight;
	/**
	 * Distance of the grab point from the floating rectangle's origin, set by
	 * convertFloatingBounds and used to place the fade window at the mouse.
	 */
	private int locationWidth, locationHeight;
	/**
	 * Coordinate space for all outline bounds; setRootContainer and moveToLayeredPane set it to
	 * the current layered pane.
	 */
	private Container contentPane;
	/**
	 * Outline mode copied from the owner; states 1, 2, 4 and 5 create the helper windows, other
	 * states paint only this component.
	 */
	private int state = 0;
	/**
	 * The helper windows stay null until setState picks a window state or updateLayers runs, and
	 * disposeOutline sets them back to null.
	 */
	private ContourWindow contourWindow;
	private BackgroundWindow topEdge, bottomEdge, leftEdge, rightEdge;
	private FadeWindow fadeWindow;
	/**
	 * While true, paint draws nothing and setBounds draws an XOR outline straight onto the content
	 * pane instead.
	 */
	private boolean dragging = false;
	private Component glassPane;
	/**
	 * Read from "DockingFramework.changeCursor" at drag start; when false, refreshOutline stops
	 * after its first cursor update.
	 */
	private boolean changeCursor = false;
	/**
	 * Fraction of the frame's width and height at which it was grabbed, so a floating rectangle
	 * keeps the mouse at the same relative spot.
	 */
	private double ratioX, ratioY;
	/**
	 * Mouse distance from the dragged component's screen origin at drag start; grid snapping
	 * aligns the component's origin, not the raw mouse point.
	 */
	private int offsetX, offsetY;
	private JLayeredPane layeredPane;
	private RootPaneContainer rootContainer;
	/**
	 * Minimum sizes handed to the edge detectors in DockingUtil; a nested split group is tested
	 * with half of minWidth.
	 */
	private int minWidth = 40, minHeight = 40;
	/**
	 * Manager that owns the drag and supplies settings such as grid size, allowed sides and cursor
	 * support; it must be set before any setter that calls refreshOutline.
	 */
	private DockingManager owner;

	/**
	 * Creates a new docking outline.
	 */
	public DockingOutline() {
		// Delegates with the default radius; being non-opaque lets the docking area show through
		// wherever no edge is painted.
		this(22);
		setOpaque(false);
		setDoubleBuffered(true);
	}

	/**
	 * Creates a new docking outline with the given arc radius.
	 */
	public DockingOutline(int arc) {
		super();
		// A theme value of 0 falls back to 4 pixels, and a missing color falls back to mid gray.
		this.thickness = BorderLookup.getInt("Contour.thickness") == 0 ? 4
				: BorderLookup.getInt("Contour.thickness");
		this.color = BorderLookup.getColor("Contour.color") == null ? new Color(
				136, 136, 136) : BorderLookup.getColor("Contour.color");
		setArcRadius(arc);

		// With state still at its initial 0, shouldShow is false here, so the helper windows are
		// created later, when setState picks a window state.
		if (!shouldShow())
			return;

		createParts();
	}

	/**
	 * Returns whether the current state paints the outline by separate
	 * windows.
	 */
	private boolean shouldShow() {
		// States 1, 2, 4 and 5 draw through separate windows; any other state paints this
		// component only.
		int state1 = getState();
		return state1 == 1 || state1 == 2 || state1 == 4 || state1 == 5;
	}

	private void createParts() {
		// Existing windows are disposed before new ones are made, so a repeated setState does not
		// leave native windows behind.
		if (contourWindow != null)
			contourWindow.dispose();
		if (topEdge != null)
			topEdge.dispose();
		if (fadeWindow != null)
			fadeWindow.dispose();
		if (bottomEdge != null)
			bottomEdge.dispose();
		if (leftEdge != null)
			leftEdge.dispose();
		if (rightEdge != null)
			rightEdge.dispose();
		contourWindow = new ContourWindow(this);
		topEdge = new BackgroundWindow(this);
		fadeWindow = new FadeWindow(this);
		bottomEdge = new BackgroundWindow(this);
		leftEdge = new BackgroundWindow(this);
		rightEdge = new BackgroundWindow(this);
	}

	/**
	 * Always reports double buffering, whatever setDoubleBuffered was given.
	 */
	@Override
	public boolean isDoubleBuffered() {
		return true;
	}

	@Override
	public void paint(Graphics g) {
		// Only states other than 2, 4 and 5 paint here; in those three states the helper windows
		// paint through paintOutlineOf.
		if (dragging)
			return;
		int state1 = getState();
		if (state1 == 2)
			return;
		if (state1 == 4)
			return;
		if (state1 != 5)
			paintOutline(g, false);
	}

	private void paintOutline(Graphics g, boolean convert) {
		// getBounds is in parent coordinates; translating by its negative origin makes drawing at
		// r.x, r.y land at this component's origin.
		Rectangle r = getBounds();
		Graphics2D g2d = (Graphics2D) g.create();

		if (getState() != 5 && getState() != 4) {
			g2d.translate(-r.x, -r.y);
		} else {
			// States 4 and 5 paint inside the contour window, whose own origin is the outline's
			// origin, so the rectangle is moved to 0,0 instead.
			r.x = 0;
			r.y = 0;
		}

		// Shrinks by one so that drawRect and drawPolygon, which cover width plus one pixels, stay
		// inside the bounds.
		r.width--;
		r.height--;

		if (!convert) {
			g2d.setColor(color);
		} else {
			// With convert set, the caller passes the content pane's graphics, so the rectangle is
			// mapped into that pane's coordinates.
			r = SwingUtilities.convertRectangle(this, r, getContentPane());
		}

		if (getState() == 2) {
			g2d.dispose();
			return;
		}

		// A tab docking outline draws a body with a tab notch shaped by the tab placement in
		// dockedHeight; 42 and 8 are passed as the notch's offset and header height.
		if (isMaximized()) {
			if (getState() != 3 && getState() != 4) {
				paintFrame(g2d, r.x, r.y, r.width, r.height, arcRadius, 42, 8,
						thickness, getDockedHeight());
			} else {
				paintTranslucentFrame(g2d, r.x, r.y, r.width, r.height,
						arcRadius, 42, 8, alpha, getDockedHeight());
			}
		} else if (getState() != 3 && getState() != 4) {
			// Outside tab docking, states 3 and 4 fill a translucent box and the others draw four
			// solid edge strips.
			paintRightEdges(g2d, r.x, r.y, r.width, r.height, thickness);
		} else {
			paintTranslucentBox(g2d, r.x, r.y, r.width, r.height, alpha);
		}
		g2d.dispose();
	}

	/**
	 * Lets the outline windows paint this outline.
	 */
	static void paintOutlineOf(DockingOutline outline, Graphics g,
			boolean convert) {
		outline.paintOutline(g, convert);
	}

	private void paintTitle(Graphics g) {
		// Titles appear only when the drop target's manager is known and has outline titles
		// enabled.
		if (dockingManager == null)
			return;

		if (!dockingManager.isShowTitleOnOutline())
			return;

		Rectangle r = getBounds();
		Color oldColor = g.getColor();
		// Over state 3's translucent fill the text uses the theme's active title color, or the
		// "activeCaptionText" color without a theme painter; otherwise it takes the outline color.
		if (getState() != 3) {
			g.setColor(color);
		} else {
			ComponentPainter theme = (ComponentPainter) BorderLookup.get("Theme.painter");
			if (theme == null)
				g.setColor(BorderLookup.getColor("activeCaptionText"));
			else
				g.setColor(theme.getActiveTitleForeground());
		}
		g.setFont(BorderLookup.getFont("DockableFrame.font"));
		Component component = dockable;
		String title = "";
		// The title stays empty when the dragged component is not a DockableComponent.
		if (component instanceof DockableComponent)
			title = ((DockableComponent) component).getTitle();
		// An attached frame sitting in a tabbed pane with more than one tab gets the tab count
		// appended, so "Files" becomes "Files (3)" for three tabs.
		if (!isDetached()) {
			Container parent = component.getParent();
			if (parent instanceof BaseTabbedPane
					&& ((BaseTabbedPane) parent).getTabCount() > 1)
				title += " (" + ((BaseTabbedPane) parent).getTabCount() + ")";
		}
		FontMetrics fm = g.getFontMetrics();
		// Centers horizontally and puts the baseline at the vertical middle: for r.x 10, width 200
		// and a text 60 wide, drawing starts at x 80.
		ComponentUtils.drawString(this, g, title, r.x + r.width / 2
				- fm.stringWidth(title) / 2, r.y + r.height / 2);
		g.setColor(oldColor);
	}

	/**
	 * Fills a horizontal or vertical strip of the given thickness between two
	 * points.
	 */
	private void drawEdge(Graphics g, int x1, int y1, int x2, int y2,
			int thick) {
		// A vertical line becomes a strip thick pixels wide to the right of it; the endpoints are
		// ordered first, so (5,50) to (5,10) fills from y 10 with height 40.
		if (x1 == x2) {
			if (y2 > y1)
				g.fillRect(x1, y1, thick, y2 - y1);
			else
				g.fillRect(x1, y2, thick, y1 - y2);
			return;
		}

		// Lines that are neither vertical nor horizontal draw nothing.
		if (y1 != y2)
			return;

		// A horizontal line becomes a strip thick pixels tall below it, again from the smaller x.
		if (x2 > x1)
			g.fillRect(x1, y1, x2 - x1, thick);
		else
			g.fillRect(x2, y1, x1 - x2, thick);
	}

	private void paintRightEdges(Graphics g, int x, int y, int width,
			int height, int thick) {
		// A box no wider or taller than one strip is drawn as a single strip. Otherwise, for
		// 0,0,100,50 with thickness 4, the strips are top x 0..96, right x 96 over y 0..46, bottom
		// y 46 over x 4..100 and left x 0 over y 4..50.
		if (width <= thick) {
			drawEdge(g, x, y, x, y + height, thick);
		} else if (height <= thick) {
			drawEdge(g, x, y, x + width, y, thick);
		} else {
			drawEdge(g, x, y, x + width - thick, y, thick);
			drawEdge(g, x + width - thick, y, x + width - thick, y + height
					- thick, thick);
			drawEdge(g, x + width, y + height - thick, x + thick, y
					+ height - thick, thick);
			drawEdge(g, x, y + height, x, y + thick, thick);
		}
		// The title goes on top of the edges.
		paintTitle(g);
	}

	private void paintTranslucentBox(Graphics g, int x, int y, int width,
			int height, float size) {
		Graphics2D g2d = (Graphics2D) g.create();
		Composite comp = g2d.getComposite();
		// The parameter named size is the alpha; the fill and the title are both drawn translucent
		// before the original composite is restored for an opaque border.
		g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,
				size));
		g2d.fillRect(x, y, width, height);
		paintTitle(g2d);
		g2d.setComposite(comp);
		g2d.drawRect(x, y, width, height);
		g2d.dispose();
	}

	private void paintFrame(Graphics g, int x, int y, int width, int height,
			int arc, int rightHandOffset, int headerHeight, int lineThickness,
			int style) {
		// Style is the tab placement. Style 1 puts the tab notch above the body, 2 to its left, 3
		// below it and 4 to its right; other values draw only the title.
		switch (style) {
		case 1:
			paintByStyle1(g, x, y, width, height, arc, rightHandOffset,
					headerHeight, lineThickness);
			break;

		case 2:
			paintBottomEdges(g, x, y, width, height, rightHandOffset, arc,
					headerHeight, lineThickness);
			break;

		case 3:
			paintRoundedFrame(g, x, y, width, height, arc, rightHandOffset,
					headerHeight, lineThickness);
			break;

		case 4:
			paintLeftEdges(g, x, y, width, height, rightHandOffset, arc,
					headerHeight, lineThickness);
			break;
		}
		paintTitle(g);
	}

	private void paintByStyle1(Graphics g, int x, int y, int width, int height,
			int arc, int rightHandOffset, int headerHeight, int lineThickness) {
		// The body runs from y plus arc to the bottom, and the notch spans x plus headerHeight to
		// x plus headerHeight plus rightHandOffset across the top band of height arc.
		drawEdge(g, x + width - lineThickness, y + arc, x + width
				- lineThickness, y + height - 1, lineThickness);
		drawEdge(g, x + headerHeight + lineThickness, y + arc, x, y + arc,
				lineThickness);
		drawEdge(g, x + rightHandOffset + headerHeight, y + arc, x
				+ rightHandOffset + headerHeight, y, lineThickness);
		drawEdge(g, x + rightHandOffset + headerHeight, y, x + headerHeight
				+ 1, y, lineThickness);
		drawEdge(g, x + headerHeight, y, x + headerHeight, y + arc,
				lineThickness);
		drawEdge(g, x + width, y + arc, x + rightHandOffset + headerHeight, y
				+ arc, lineThickness);
		drawEdge(g, x, y + arc, x, y + height, lineThickness);
		drawEdge(g, x, y + height - lineThickness, x + width, y + height
				- lineThickness, lineThickness);
	}

	private void paintTranslucentFrame(Graphics g, int x, int y, int width,
			int height, int arc, int rightHandOffset, int headerHeight,
			float size, int style) {
		// Fills the same outline shapes that paintFrame strokes, as eight-point polygons; style 1
		// and any unknown style use the top-notch polygon in the default case.
		Graphics2D g2d = (Graphics2D) g.create();
		Composite comp = g2d.getComposite();
		g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,
				size));
		Polygon polygon;
		switch (style) {
		case 2:
			polygon = new Polygon(new int[] { x, x + arc, x + arc, x + width,
					x + width, x + arc, x + arc, x }, new int[] {
					y + headerHeight, y + headerHeight, y, y, y + height,
					y + height, y + headerHeight + rightHandOffset,
					y + headerHeight + rightHandOffset }, 8);
			break;
		case 3:
			polygon = new Polygon(new int[] { x, x + width, x + width,
					x + headerHeight + rightHandOffset,
					x + headerHeight + rightHandOffset, x + headerHeight,
					x + headerHeight, x }, new int[] { y, y,
					y + height - arc, y + height - arc, y + height,
					y + height, y + height - arc, y + height - arc }, 8);
			break;
		case 4:
			polygon = new Polygon(new int[] { x, x + width - arc,
					x + width - arc, x + width, x + width, x + width - arc,
					x + width - arc, x }, new int[] { y, y, y + headerHeight,
					y + headerHeight, y + headerHeight + rightHandOffset,
					y + headerHeight + rightHandOffset, y + height,
					y + height }, 8);
			break;
		default:
			polygon = new Polygon(new int[] { x + headerHeight,
					x + headerHeight + rightHandOffset,
					x + headerHeight + rightHandOffset, x + width, x + width,
					x, x, x + headerHeight }, new int[] { y, y, y + arc,
					y + arc, y + height, y + height, y + arc, y + arc }, 8);
			break;
		}
		g2d.fillPolygon(polygon);
		// The title is drawn while the translucent composite is still active, and only the polygon
		// border is opaque.
		paintTitle(g2d);
		g2d.setComposite(comp);
		g2d.drawPolygon(polygon);
		g2d.dispose();
	}

	private void paintRoundedFrame(Graphics g, int x, int y, int width,
			int height, int arc, int rightHandOffset, int headerHeight,
			int lineThickness) {
		// Tab notch at the bottom: the body ends at y plus height minus arc, and the notch hangs
		// below it between x plus headerHeight and x plus headerHeight plus rightHandOffset.
		drawEdge(g, x, y, x + width - 1, y, lineThickness);
		drawEdge(g, x + width - lineThickness, y, x + width - lineThickness, y
				+ height - arc - 1, lineThickness);
		drawEdge(g, x + width, y + height - arc - lineThickness, x
				+ rightHandOffset + headerHeight,
				y + height - arc - lineThickness, lineThickness);
		drawEdge(g, x + rightHandOffset + headerHeight, y + height - arc, x
				+ rightHandOffset + headerHeight, y + height, lineThickness);
		drawEdge(g, x + rightHandOffset + headerHeight, y + height
				- lineThickness, x + headerHeight + 1, y + height
				- lineThickness, lineThickness);
		drawEdge(g, x + headerHeight, y + height, x + headerHeight, y + height
				- arc, lineThickness);
		drawEdge(g, x + headerHeight + lineThickness, y + height - arc
				- lineThickness, x + 1, y + height - arc - lineThickness,
				lineThickness);
		drawEdge(g, x, y + height - arc, x, y + 1, lineThickness);
	}

	private void paintBottomEdges(Graphics g, int x, int y, int width,
			int height, int rightHandOffset, int arc, int headerHeight,
			int lineThickness) {
		// Tab notch on the left: the body starts at x plus arc, and the notch fills the band left
		// of it from y plus headerHeight for rightHandOffset pixels.
		drawEdge(g, x + arc, y, x + width, y, lineThickness);
		drawEdge(g, x + width - lineThickness, y, x + width - lineThickness, y
				+ height - 1, lineThickness);
		drawEdge(g, x + arc, y, x + arc, y + headerHeight + lineThickness,
				lineThickness);
		drawEdge(g, x + arc, y + headerHeight, x, y + headerHeight,
				lineThickness);
		drawEdge(g, x, y + headerHeight, x, y + rightHandOffset
				+ headerHeight, lineThickness);
		drawEdge(g, x + arc, y + rightHandOffset + headerHeight, x, y
				+ rightHandOffset + headerHeight, lineThickness);
		drawEdge(g, x + arc, y + rightHandOffset + headerHeight, x + arc, y
				+ height, lineThickness);
		drawEdge(g, x + arc, y + height - lineThickness, x + width,
				y + height - lineThickness, lineThickness);
	}

	private void paintLeftEdges(Graphics g, int x, int y, int width,
			int height, int rightHandOffset, int arc, int headerHeight,
			int lineThickness) {
		// Tab notch on the right: the body ends at x plus width minus arc, and the notch sticks
		// out on the right from y plus headerHeight for rightHandOffset pixels.
		drawEdge(g, x, y, x + width - arc, y, lineThickness);
		drawEdge(g, x, y + height - lineThickness, x + width - arc,
				y + height - lineThickness, lineThickness);
		drawEdge(g, x + width - arc - lineThickness, y, x + width - arc
				- lineThickness, y + headerHeight + lineThickness,
				lineThickness);
		drawEdge(g, x + width - arc - lineThickness, y + headerHeight, x
				+ width - lineThickness, y + headerHeight, lineThickness);
		drawEdge(g, x + width - lineThickness, y + headerHeight, x + width
				- lineThickness, y + rightHandOffset + headerHeight
				+ lineThickness, lineThickness);
		drawEdge(g, x + width - arc - lineThickness, y + rightHandOffset
				+ headerHeight, x + width - lineThickness, y
				+ rightHandOffset + headerHeight, lineThickness);
		drawEdge(g, x + width - arc - lineThickness, y + rightHandOffset
				+ headerHeight, x + width - arc - lineThickness, y + height,
				lineThickness);
		drawEdge(g, x, y + height - lineThickness, x, y + 1, lineThickness);
	}

	@Override
	public void setBounds(int x, int y, int width, int height) {
		// Three paths: lightweight states without windows, lightweight window states, and a
		// non-lightweight case that stores screen coordinates.
		if (this.isLightweight()) {
			if (!shouldShow()) {
				if (dragging) {
					// Paints the outline at its current, not yet updated, bounds in XOR mode
					// straight on the content pane; XOR painting the same shape twice restores the
					// pixels.
					if (getContentPane() != null || getParent() != null) {
						Graphics graphics = getContentPane().getGraphics();
						graphics.setXORMode(color);
						paintOutline(graphics, true);
					}
				}
				super.setBounds(x, y, width, height);
				return;
			}

			// In window states the component's own bounds are always updated. Only in state 1, and
			// only when the parent fully contains the rectangle, does the lightweight component
			// show and the windows hide.
			Rectangle newBounds = new Rectangle(x, y, width, height);
			if (getParent() != null) {
				Rectangle parentBounds = getParent().getBounds();
				super.setBounds(x, y, width, height);
				if (getState() == 1 && parentBounds.contains(newBounds)) {
					super.setVisible(true);
					leftEdge.setVisible(false);
					rightEdge.setVisible(false);
					topEdge.setVisible(false);
					bottomEdge.setVisible(false);
					fadeWindow.setVisible(false);
				} else {
					// Otherwise the component hides and the helper windows, being top-level, are
					// placed at the rectangle's screen position so they can extend past the
					// parent.
					super.setVisible(false);
					Point p = newBounds.getLocation();
					SwingUtilities.convertPointToScreen(p, getParent());
					placeParts(newBounds, p);
				}
			}
			return;
		}
		// Here the coordinates are read as content-pane coordinates and stored as screen
		// coordinates.
		if (getContentPane() != null) {
			Point location = new Point(x, y);
			SwingUtilities.convertPointToScreen(location, getContentPane());
			super.setBounds(location.x, location.y, width, height);
		}
	}

	private void placeParts(Rectangle bounds, Point location) {
		int state = getState();
		// States 4 and 5 use one contour window covering the rectangle, one pixel narrower to
		// match the shrunk painting rectangle.
		if (state == 5 || state == 4) {
			contourWindow.setBounds(location.x, location.y,
					bounds.width - 1, bounds.height);
			if (!contourWindow.isVisible())
				contourWindow.setVisible(true);
			return;
		}
		// The four edge windows frame the rectangle: for location 100,200, size 300x150 and
		// thickness 4, left is 100,200,4,146, top is 104,200,295,4, right is 395,204,4,146 and
		// bottom is 100,346,299,4.
		leftEdge.setBounds(location.x, location.y, thickness, bounds.height
				- thickness);
		topEdge.setBounds(location.x + thickness, location.y, bounds.width
				- thickness - 1, thickness);
		// The 2x2 fade window sits on the grab point given by locationWidth and locationHeight.
		fadeWindow.setBounds(location.x + locationWidth - 1, location.y
				+ locationHeight - 1, 2, 2);
		rightEdge.setBounds(location.x + bounds.width - thickness - 1,
				location.y + thickness, thickness, bounds.height - thickness);
		bottomEdge.setBounds(location.x, location.y + bounds.height
				- thickness, bounds.width - 1, thickness);

		// Windows are shown only when hidden, so repeated moves do not show them again on every
		// call.
		if (!topEdge.isVisible())
			topEdge.setVisible(true);
		if (!leftEdge.isVisible())
			leftEdge.setVisible(true);
		if (!rightEdge.isVisible())
			rightEdge.setVisible(true);
		if (!bottomEdge.isVisible()) {
			bottomEdge.setVisible(true);
		}
		if (!fadeWindow.isVisible())
			fadeWindow.setVisible(true);
	}

	private void updateLayers() {
		// Needs setRootContainer to have run; without a root container the windows keep their
		// current owners.
		RootPaneContainer content = rootContainer;
		if (content == null)
			return;

		// For a dialog root, the contour and edge windows are owned by the dialog; for any other
		// root they are ownerless.
		if (content instanceof JDialog) {
			contourWindow = recreateContour(contourWindow, content);
			leftEdge = recreateBackground(leftEdge, content);
			rightEdge = recreateBackground(rightEdge, content);
			topEdge = recreateBackground(topEdge, content);
			bottomEdge = recreateBackground(bottomEdge, content);
			return;
		}
		contourWindow = recreateContour(contourWindow, null);
		leftEdge = recreateBackground(leftEdge, null);
		rightEdge = recreateBackground(rightEdge, null);
		topEdge = recreateBackground(topEdge, null);
		bottomEdge = recreateBackground(bottomEdge, null);
	}

	private ContourWindow recreateContour(ContourWindow window,
			RootPaneContainer owner) {
		// A null window is created here even in a non-window state, so after updateLayers the
		// contour and edge windows exist whatever the state.
		if (window == null) {
			if (owner == null)
				return new ContourWindow(this);
			return new ContourWindow(this, (JDialog) owner);
		}
		// An existing window is kept only when its owner already matches; otherwise it is disposed
		// and rebuilt, since a window's owner is fixed at construction.
		if (owner == null && window.getOwner() instanceof JDialog) {
			window.dispose();
			return new ContourWindow(this);
		}
		// Ownerless Swing windows get the shared hidden owner frame. A window not owned by the
		// dialog, such as one of those, is recreated so that it is owned by the dialog.
		if (owner != null && window.getOwner() != owner) {
			window.dispose();
			return new ContourWindow(this, (JDialog) owner);
		}
		return window;
	}

	private BackgroundWindow recreateBackground(BackgroundWindow window,
			RootPaneContainer owner) {
		if (window == null) {
			if (owner == null)
				return new BackgroundWindow(this);
			return new BackgroundWindow(this, (JDialog) owner);
		}
		if (owner == null && window.getOwner() instanceof JDialog) {
			window.dispose();
			return new BackgroundWindow(this);
		}
		if (owner != null && window.getOwner() != owner) {
			window.dispose();
			return new BackgroundWindow(this, (JDialog) owner);
		}
		return window;
	}

	@Override
	public int getArcRadius() {
		return arcRadius;
	}

	@Override
	public void setArcRadius(int radius) {
		// A radius of 0 means the default of 22, so callers cannot make the notch height zero.
		if (radius == 0) {
			arcRadius = 22;
			return;
		}
		arcRadius = radius;
	}

	@Override
	public boolean isMaximized() {
		return maximized;
	}

	@Override
	public void setMaximized(boolean maximized) {
		// Each setter that changes the drop kind refreshes the cursor; setDockedHeight does not,
		// since the tab placement has no cursor of its own.
		this.maximized = maximized;
		refreshOutline();
	}

	@Override
	public int getDockedHeight() {
		return dockedHeight;
	}

	@Override
	public void setDockedHeight(int height) {
		dockedHeight = height;
	}

	@Override
	public boolean isAutohide() {
		return autohide;
	}

	@Override
	public void setAutohide(boolean autohide) {
		this.autohide = autohide;
		refreshOutline();
	}

	@Override
	public Component getContentComponent() {
		return contentComponent;
	}

	/**
	 * Gets the DockingManager of the current drop target.
	 */
	@Override
	public DockingManager getDockingManager() {
		return dockingManager;
	}

	/**
	 * Sets the DockingManager of the current drop target.
	 */
	@Override
	public void setDockingManager(DockingManager manager) {
		dockingManager = manager;
	}

	@Override
	public void setContentComponent(Component component) {
		contentComponent = component;
	}

	@Override
	public int getDockedWidth() {
		return dockedWidth;
	}

	@Override
	public void setDockedWidth(int width) {
		dockedWidth = width;
		refreshOutline();
	}

	/**
	 * Updates the drag cursor of the owning manager to the current outline
	 * state.
	 */
	private void refreshOutline() {
		// Requires owner to be set. Cursors are changed only when the owner enables glass pane
		// cursors and a glass pane is known.
		if (!owner.isGlassPaneCursorEnabled())
			return;
		if (getGlassPane() == null)
			return;

		// A hidden outline with autohide, the floating case, gets cursor 23 and returns; any other
		// case first resets the cursor.
		if (!isVisible()) {
			if (autohide) {
				DockingUtil.setGlassPaneCursor(owner, CursorFactory.createCursor(23));
				return;
			}
			DockingUtil.resetGlassPaneCursor(owner);
		} else {
			DockingUtil.resetGlassPaneCursor(owner);
		}
		// The specific cursors below apply only when changeCursor is on.
		if (!changeCursor)
			return;
		if (!isVisible()) {
			DockingUtil.resetGlassPaneCursor(owner);
			return;
		}
		// Cursor priority runs in this order: not maximizable or autohide gives 29, tab docking
		// gives 28, a split divider gives 31 or 30 by orientation, then the side value picks 24 to
		// 27.
		if (!maximizable || autohide) {
			DockingUtil.setGlassPaneCursor(owner, CursorFactory.createCursor(29));
			return;
		}
		if (maximized) {
			DockingUtil.setGlassPaneCursor(owner, CursorFactory.createCursor(28));
			return;
		}
		if (getContentComponent() instanceof SplitDivider) {
			if (((SplitDivider) getContentComponent()).getSplitPane()
					.getSplitOrientation() == 1) {
				DockingUtil.setGlassPaneCursor(owner, CursorFactory.createCursor(31));
				return;
			}
			DockingUtil.setGlassPaneCursor(owner, CursorFactory.createCursor(30));
			return;
		}
		// dockedWidth holds the side value set during side docking; anything else resets the
		// cursor.
		switch (dockedWidth) {
		case 1:
			DockingUtil.setGlassPaneCursor(owner, CursorFactory.createCursor(24));
			break;
		case 2:
			DockingUtil.setGlassPaneCursor(owner, CursorFactory.createCursor(25));
			break;
		case 4:
			DockingUtil.setGlassPaneCursor(owner, CursorFactory.createCursor(26));
			break;
		case 8:
			DockingUtil.setGlassPaneCursor(owner, CursorFactory.createCursor(27));
			break;
		default:
			DockingUtil.resetGlassPaneCursor(owner);
		}
	}

	@Override
	public boolean isDetached() {
		return detached;
	}

	@Override
	public void setDetached(boolean detached) {
		this.detached = detached;
	}

	@Override
	public boolean isMaximizable() {
		return maximizable;
	}

	@Override
	public void setMaximizable(boolean maximizable) {
		this.maximizable = maximizable;
		refreshOutline();
	}

	@Override
	public Container getContentPane() {
		return contentPane;
	}

	@Override
	public void setContentPane(Container pane) {
		this.contentPane = pane;
	}

	@Override
	public int getFloatX() {
		return floatX;
	}

	@Override
	public int getFloatY() {
		return floatY;
	}

	@Override
	public int getFloatHeight() {
		return floatHeight;
	}

	@Override
	public JComponent getHeaderComponent() {
		return dockable;
	}

	/**
	 * Prepares a drag that starts at the given screen position.
	 */
	@Override
	public void dock(JComponent c, int startingMouseX, int startingMouseY,
			double ratioOfMouseWidthToFrameWidth,
			double ratioOfMouseHeightToFrameHeight,
			boolean originatingFromOtherView) {
		// Called once at drag start, before the per-move dock overload, which relies on the
		// offsets and ratios set here.
		setChangeCursor(BorderLookup
				.getBoolean("DockingFramework.changeCursor"));

		// getLocationOnScreen needs a showing component, so a hidden one gets a zero offset.
		if (c.isShowing() && c.isVisible()) {
			offsetX = startingMouseX - c.getLocationOnScreen().x;
			offsetY = startingMouseY - c.getLocationOnScreen().y;
		} else {
			offsetX = offsetY = 0;
		}

		ratioX = ratioOfMouseWidthToFrameWidth;
		ratioY = ratioOfMouseHeightToFrameHeight;
		// A drag starting from another view is marked detached, which keeps the tab count off the
		// title and is passed to DockingUtil.findDropTarget.
		detached = originatingFromOtherView;
	}

	private boolean isFreezeFloatingEnabled() {
		// Only the exact string "true" turns this on; the default is "false".
		return "true".equals(SystemProperties.getProperty(
				"docking.freezeFloatingWhileNotRearrangable", "false"));
	}

	@Override
	public void dock(JComponent c, int currentMouseX, int currentMouseY,
			int parentWidth) {
		// snap the mouse position to the grid of the owning manager
		int increment = owner.getGridSize();
		if (increment > 0) {
			// Rounds the distance from the grab offset to a grid multiple, upward above the offset
			// and downward below it. With increment 10 and offset 3, mouse 27 becomes 33, and
			// mouse 0 becomes -7.
			if ((currentMouseX - offsetX) % increment != 0) {
				if (currentMouseX > offsetX) {
					currentMouseX += increment
							- (currentMouseX - offsetX) % increment;
				} else {
					currentMouseX -= increment
							- (offsetX - currentMouseX) % increment;
				}
			}
		}
		if (increment > 0) {
			if ((currentMouseY - offsetY) % increment != 0) {
				if (currentMouseY > offsetY) {
					currentMouseY += increment
							- (currentMouseY - offsetY) % increment;
				} else {
					currentMouseY -= increment
							- (offsetY - currentMouseY) % increment;
				}
			}
		}

		// The fields hold the snapped position, so later painting and floating bounds use
		// grid-aligned values.
		dockable = c;
		floatX = currentMouseX;
		floatY = currentMouseY;
		floatHeight = parentWidth;

		// The dragged component must be a DockableComponent, or this cast fails.
		DockableComponent frame = (DockableComponent) c;
		Rectangle undockedBounds = frame.getFloatingBounds();

		// frames that cannot be rearranged only move their floating container
		boolean moveContainer;
		// A floating frame that cannot take part in docking moves its own window unless the freeze
		// property is set; outside that case, only a frame that is not dockable moves its
		// container.
		if (frame.isFloating()
				&& !(owner.isDockingEnabled() && frame.isRearrangable())
				&& !isFreezeFloatingEnabled()) {
			moveContainer = true;
		} else {
			moveContainer = !frame.isDockable();
		}
		if (moveContainer) {
			// The floating rectangle is placed by the grab ratios, converted to screen coordinates
			// and applied to the frame's top-level window, which must be a DockableContainer.
			Point location = convertFloatingBounds(
					new Rectangle(0, 0, undockedBounds.width,
							undockedBounds.height), currentMouseX,
					currentMouseY).getLocation();
			SwingUtilities.convertPointToScreen(location, getRootComponent());
			Container topLevelAncestor = frame.getTopLevelAncestor();
			if (!(topLevelAncestor instanceof DockableContainer))
				return;
			// Adds 20 pixels to y when the container is not custom decorated.
			topLevelAncestor.setLocation(location.x, location.y
					+ (DockingUtil
							.isCustomDecorated((DockableContainer) topLevelAncestor) ? 0
							: 20));
			logger.fine("FloatingContainer.setLocation "
					+ topLevelAncestor.getX() + ", " + topLevelAncestor.getY());
			return;
		}
		// With docking disabled or a frame that cannot be rearranged, the outline keeps its
		// previous state.
		if (!owner.isDockingEnabled() || !frame.isRearrangable())
			return;

		// The screen point lets the owner find a floating container under the mouse.
		Point screenPoint = new Point(currentMouseX, currentMouseY);
		SwingUtilities.convertPointToScreen(screenPoint, getRootComponent());
		Component componentAtScreen = owner.findComponentAtScreen(
				screenPoint.x, screenPoint.y);
		Component mainContainer = getOwnerManager().getComponent();
		boolean allVisible = true;
		boolean allShowing = true;
		Component ancestor = mainContainer;
		// Walks from the main container up to its root pane: a hidden ancestor stops the walk with
		// allVisible false, while one that is not showing only clears allShowing.
		while (ancestor != null && !(ancestor instanceof JRootPane)) {
			if (!ancestor.isVisible()) {
				allVisible = false;
				break;
			}
			if (!ancestor.isShowing())
				allShowing = false;
			ancestor = ancestor.getParent();
		}

		// The labeled block holds every dock attempt; any break targetSearch falls through to the
		// floating fallback after it.
		targetSearch: if (frame.isDockable() && isMaximizable()
				&& getOwnerManager().isDockOutsideAllowed() && allVisible) {
			Point mainPoint = SwingUtilities.convertPoint(getRootComponent(),
					currentMouseX, currentMouseY, mainContainer);
			// Without side docking the side is 32, which this method treats as no outer side.
			int side = owner.isSideDockAllowed() ? DockingUtil
					.getResizeEdgeOuter(mainContainer, mainPoint.x,
							mainPoint.y, getMinHeight()) : 32;
			// When floating windows are kept separate, a floating frame is never docked to an
			// outer edge.
			if (frame.getDockingManager().isFloatingSeparated()) {
				if (frame.isFloating())
					side = 32;
			}
			int dockX = 0;
			int dockY = 0;
			int dockWidth = 0;
			int dockHeight = 0;
			DockableContainer floatingContainer = null;
			// With nested floating, a floating container under the mouse becomes the search root
			// instead of the main container.
			if (getOwnerManager().isNestedFloatingAllowed()
					&& componentAtScreen instanceof DockableContainer)
				floatingContainer = (DockableContainer) componentAtScreen;

			if (floatingContainer == null) {
				// An outer side is dropped when it is missing from the allowed-sides mask, when a
				// dockable is maximized, or, for sides other than 16, when a container already
				// occupies that side.
				if (side != 32
						&& (side & getOwnerManager().getAllowedSides()) == 0)
					side = 32;
				if (side != 32 && getOwnerManager().getMaximizedDockable() != null)
					side = 32;
				if (side != 32 && side != 16) {
					if (DockingUtil.findSideContainer(side, getOwnerManager()
							.getComponent(), getOwnerManager()
							.getPlaceholder()) != null)
						side = 32;
				}
				// The docked size is capped at half the container: with a main container of
				// 800x600, a dock height of 400 and side 2, the outline is 300 tall at y 300.
				switch (side) {
				case 1:
					dockWidth = mainContainer.getWidth();
					dockHeight = Math.min(frame.getDockHeight(),
							mainContainer.getHeight() / 2);
					dockX = 0;
					dockY = 0;
					break;
				case 2:
					dockWidth = mainContainer.getWidth();
					dockHeight = Math.min(frame.getDockHeight(),
							mainContainer.getHeight() / 2);
					dockX = 0;
					dockY = mainContainer.getHeight() - dockHeight;
					break;
				case 4:
					dockWidth = Math.min(frame.getDockWidth(),
							mainContainer.getWidth() / 2);
					dockHeight = mainContainer.getHeight();
					dockX = mainContainer.getWidth() - dockWidth;
					dockY = 0;
					break;
				case 8:
					dockWidth = Math.min(frame.getDockWidth(),
							mainContainer.getWidth() / 2);
					dockHeight = mainContainer.getHeight();
					dockX = 0;
					dockY = 0;
					break;
				default:
					break;
				}
				// An outer side is kept only if the manager allows it and every ancestor is
				// showing; otherwise the search continues inside the container.
				if (side != 32
						&& getOwnerManager().isDockAllowed(frame,
								mainContainer, side) && allShowing) {
					setContentComponent(mainContainer);
					setDockingManager(getOwnerManager());
					setDockedWidth(side);
					if (!isVisible())
						setVisible(true);
					setOutlineBounds(convertBounds(new Rectangle(dockX, dockY,
							dockWidth, dockHeight), mainContainer));
					setMaximized(false);
					setAutohide(false);
					logger.fine("Dock to outside " + side);
					return;
				}
			}

			Component target;
			if (floatingContainer == null) {
				// The outline moves to the owner's layered pane first, so its bounds are in the
				// coordinates of the window being searched.
				moveToLayeredPane(getRootContainer().getLayeredPane());
				Point managerMainPoint = SwingUtilities.convertPoint(
						getRootComponent(), currentMouseX, currentMouseY,
						getOwnerManager().getComponent());
				target = getOwnerManager().getComponent().findComponentAt(
						managerMainPoint.x, managerMainPoint.y);
				setDockingManager(getOwnerManager());
				// look for a drop target in the containers of other managers
				if (target == null
						&& getOwnerManager().isDragOutAllowed()) {
					List managers = DockingConstants.getDockingManagers();
					// Other managers are scanned only while floating is not confined to the owner.
					if (managers.size() >= 1
							&& !getOwnerManager().isFloatingConfined()) {
						managerSearch: for (DockingManager manager : (List<DockingManager>) managers) {
							// Skips the owner, managers that refuse dropped-in frames, and
							// managers already holding a frame with the same key.
							if (manager == getOwnerManager())
								continue;
							if (!manager.isDropInAllowed())
								continue;
							if (manager.getDockableComponent(frame.getKey()) != null)
								continue;
							Container container = manager.getComponent();
							Point managerPoint = SwingUtilities.convertPoint(
									getOwnerManager().getComponent(),
									managerMainPoint, container);
							target = container.findComponentAt(managerPoint.x,
									managerPoint.y);
							if (target != null) {
								Container parent = target.getParent();
								boolean accepted = true;
								// Climbs from the hit component to its DockableDesktopPane. The
								// target is accepted only when that container is this manager's
								// main container. The walk also stops, rejecting the target, at a
								// DockableDesktopPane not inside a DockingGroup, or inside one
								// whose manager owns the frame or accepts foreign frames.
								// Otherwise it keeps climbing, and stops when no parent is left.
								while (true) {
									if (parent instanceof DockableDesktopPane) {
										accepted = parent == container;
										if (accepted
												|| !(parent.getParent() instanceof DockingGroup))
											break;
										DockingManager parentManager = ((DockingGroup) parent
												.getParent()).getDockingManager();
										if (frame.getDockingManager() == parentManager
												|| parentManager
														.isDropInAllowed())
											break;
									}
									parent = parent.getParent();
									if (parent == null)
										break;
								}
								// On acceptance the outline adopts that manager and its layered
								// pane and the scan stops; a rejected hit is cleared so the next
								// manager is tried.
								if (accepted) {
									if (manager != getDockingManager()) {
										setDockingManager(manager);
										moveToLayeredPane(getDockingManager()
												.getRootContainer()
												.getLayeredPane());
									}
									break managerSearch;
								}
								target = null;
							}
						}
					}
				}
			} else {
				// Inside a floating container the search uses its own layered pane, content pane
				// and manager.
				moveToLayeredPane(floatingContainer.getLayeredPane());
				Point containerPoint = SwingUtilities.convertPoint(
						getRootComponent(), currentMouseX, currentMouseY,
						floatingContainer.getContentPane());
				target = floatingContainer.getContentPane().findComponentAt(
						containerPoint.x, containerPoint.y);
				setDockingManager(floatingContainer.getDockingManager());
			}

			// The hit component is resolved to a drop target, and the target's kind decides the
			// content component and manager.
			Component dropTarget = DockingUtil.findDropTarget(target, frame,
					isDetached());
			DockableComponent targetFrame = null;
			if (dropTarget instanceof DockableComponent) {
				targetFrame = (DockableComponent) dropTarget;
				setContentComponent((Component) targetFrame);
				setDockingManager(targetFrame.getDockingManager());
			} else if (dropTarget instanceof DockTabs) {
				// For a tabbed pane, the selected tab becomes targetFrame and supplies the
				// manager.
				targetFrame = ((DockTabs) dropTarget).getSelectedTab();
				setContentComponent(dropTarget);
				setDockingManager(targetFrame.getDockingManager());
			} else if (dropTarget instanceof DockableDesktopPane) {
				setContentComponent(dropTarget);
				setDockingManager(((DockableDesktopPane) dropTarget)
						.getDockingManager());
			} else {
				setContentComponent(dropTarget);
			}

			// When floating windows are separate, a docked frame cannot drop onto a floating
			// frame, and a floating frame cannot drop into the owner's main component.
			if (frame.getDockingManager().isFloatingSeparated()) {
				if (frame.isDocked()) {
					if (targetFrame != null && targetFrame.isFloating())
						dropTarget = null;
				}
				if (frame.isFloating()) {
					if (getOwnerManager().getComponent()
							.isAncestorOf(dropTarget))
						dropTarget = null;
				}
			}

			// tab docking onto the title bar of another frame
			if (getOwnerManager().isTabDockAllowed()
					&& frame.isTabDockAllowed()
					&& dropTarget instanceof Flags && allShowing) {
				// Over a frame's title bar, the enclosing frame becomes the tab target when its
				// manager allows a tab drop, which is side value 16.
				Container parent = dropTarget.getParent();
				if (parent instanceof DockableComponent) {
					targetFrame = (DockableComponent) parent;
					if (targetFrame.getDockingManager().isDockAllowed(frame,
							targetFrame, 16)) {
						boolean showTab = true;
						// A tabbed pane without a tab area gets no extra tab strip in the outline.
						if (targetFrame.getParent() instanceof DockTabs
								&& !((DockTabs) targetFrame.getParent())
										.hasTabArea())
							showTab = false;
						// The outline changes only when the target frame sits in a tabbed pane;
						// the method returns either way.
						if (targetFrame.getParent() instanceof DockTabs) {
							setArcRadius(((DockTabs) targetFrame
									.getParent()).getTabHeight());
							setDockedHeight(((DockTabs) targetFrame
									.getParent()).getTabPlacement());
							if (!isVisible())
								setVisible(true);
							setOutlineBounds(getTabDockingBounds(showTab,
									targetFrame));
							setMaximized(true);
							setAutohide(false);
						}
						logger.fine("tabDocking to " + targetFrame.getKey());
						return;
					}
				}
				// A title bar hit that cannot take a tab drop goes straight to the floating
				// fallback.
				break targetSearch;
			}

			// side docking at a split divider
			if (owner.isSideDockAllowed()) {
				// Over a divider the outline straddles it: with orientation 1, divider x 300 and
				// dock width 200, it spans x 200 to 400 at the split's full height.
				if (dropTarget instanceof SplitDivider && allShowing) {
					Container parent = dropTarget.getParent();
					DockingGroup split = null;
					if (parent instanceof DockingGroup)
						split = (DockingGroup) parent;
					if (split != null
							&& split.getDockingManager().isDockAllowed(frame,
									dropTarget, -1)) {
						int splitY;
						if (split.getOrientation() == 1) {
							dockWidth = frame.getDockWidth();
							dockHeight = split.getHeight();
							dockX = dropTarget.getX() - dockWidth / 2;
							splitY = dropTarget.getY();
						} else {
							dockWidth = split.getWidth();
							dockHeight = frame.getDockHeight();
							dockX = dropTarget.getX();
							splitY = dropTarget.getY() - dockHeight / 2;
						}
						Rectangle splitBounds = convertBounds(new Rectangle(
								dockX, splitY, dockWidth, dockHeight), split);
						if (!isVisible())
							setVisible(true);
						setOutlineBounds(splitBounds);
						setMaximized(false);
						setAutohide(false);
						logger.fine("sideDocking");
						return;
					}
					// A divider that refuses the frame ends the search and falls back to floating.
					break targetSearch;
				}
			}

			// Past this point only placeholders, and tabbed panes whose parent is a DockingGroup,
			// can be targets; others fall back to floating.
			if (dropTarget != null && allShowing) {
				if (!(dropTarget instanceof DockPlaceholder)) {
					if (!(dropTarget instanceof DockTabs))
						break targetSearch;
					if (!(dropTarget.getParent() instanceof DockingGroup))
						break targetSearch;
				}
				Point targetPoint = SwingUtilities.convertPoint(
						getRootComponent(), currentMouseX, currentMouseY,
						dropTarget);
				// Side docking is off when the selected tab forbids it or the owner does not allow
				// it.
				boolean sideDockAllowed = true;
				if (dropTarget instanceof DockTabs
						&& ((DockTabs) dropTarget).getSelectedTab() != null
						&& !((DockTabs) dropTarget).getSelectedTab()
								.isSideDockAllowed()) {
					sideDockAllowed = false;
				} else if (!owner.isSideDockAllowed()) {
					sideDockAllowed = false;
				}

				// tab docking onto the tab area of a tabbed container
				if (dropTarget instanceof DockTabs && sideDockAllowed
						&& ((DockTabs) dropTarget).getUI() instanceof DockTabbedPaneUI) {
					DockTabbedPaneUI ui = (DockTabbedPaneUI) ((DockTabs) dropTarget)
							.getUI();
					Point tabPoint = SwingUtilities.convertPoint(
							getRootComponent(), currentMouseX, currentMouseY,
							dropTarget);
					// Over a tab or the empty tab area, the outline becomes a tab drop;
					// targetFrame is the selected tab recorded when the target was classified.
					if ((ui.tabForCoordinate((DockTabs) dropTarget, tabPoint.x, tabPoint.y) >= 0 || ui
							.isTabAreaAt(tabPoint.x, tabPoint.y))
							&& owner.isDockAllowed(frame, dropTarget, 16)) {
						boolean showTab = true;
						if (targetFrame.getParent() instanceof DockTabs
								&& !((DockTabs) targetFrame.getParent())
										.hasTabArea())
							showTab = false;
						setArcRadius(((DockTabs) targetFrame.getParent())
								.getTabHeight());
						setDockedHeight(((DockTabs) targetFrame
								.getParent()).getTabPlacement());
						if (!isVisible())
							setVisible(true);
						setOutlineBounds(getTabDockingBounds(showTab,
								targetFrame));
						setMaximized(true);
						setAutohide(false);
						logger.fine("tabDocking to DockableFrame "
								+ targetFrame.getKey());
						return;
					}
				}

				// Without side docking the side is forced to 16, and 16 becomes 32 when the frame
				// cannot tab dock.
				int targetSide = sideDockAllowed ? DockingUtil.getResizeEdge(
						dropTarget, targetPoint.x, targetPoint.y,
						getMinWidth(), frame.isTabDockAllowed()) : 16;
				if (targetSide == 16 && !frame.isTabDockAllowed())
					targetSide = 32;
				// Placeholders and tabbed panes also respect the current manager's allowed-sides
				// mask.
				if (dropTarget instanceof DockPlaceholder
						|| dropTarget instanceof DockTabs) {
					if (targetSide != 32
							&& (targetSide & getDockingManager()
									.getAllowedSides()) == 0)
						targetSide = 32;
				}

				// prefer docking beside the enclosing split container
				if (dropTarget instanceof DockTabs && sideDockAllowed) {
					// For a left or right edge that is also the edge of a split group with
					// orientation 0, nested in a group of several items, the outline moves to the
					// whole group.
					if (targetSide == 4 || targetSide == 8) {
						if (dropTarget.getParent() instanceof DockingGroup
								&& dropTarget.getParent().getParent() instanceof DockingGroup) {
							DockingGroup parent = (DockingGroup) dropTarget
									.getParent();
							DockingGroup grandParent = (DockingGroup) parent
									.getParent();
							if (parent.getOrientation() == 0
									&& grandParent.getItemCount() > 1
									&& DockingUtil.getResizeEdge(parent,
											targetPoint.x, targetPoint.y,
											getMinWidth() / 2,
											frame.isTabDockAllowed()) == targetSide) {
								dropTarget = parent;
								setContentComponent(dropTarget);
								setDockingManager(parent.getDockingManager());
							}
						}
					} else if (targetSide == 1 || targetSide == 2) {
						if (dropTarget.getParent() instanceof DockingGroup
								&& dropTarget.getParent().getParent() instanceof DockingGroup) {
							DockingGroup parent = (DockingGroup) dropTarget
									.getParent();
							DockingGroup grandParent = (DockingGroup) parent
									.getParent();
							if (parent.getOrientation() == 1
									&& grandParent.getItemCount() > 1
									&& DockingUtil.getResizeEdge(parent,
											targetPoint.x, targetPoint.y,
											getMinWidth() / 2,
											frame.isTabDockAllowed()) == targetSide) {
								dropTarget = parent;
								setContentComponent(dropTarget);
								setDockingManager(parent.getDockingManager());
							}
						}
					}
				}

				switch (targetSide) {
				case 1: {
					dockWidth = dropTarget.getWidth();
					int frameHeight = frame.getDockHeight();
					int preferredHeight = dropTarget.getPreferredSize().height;
					// The new frame takes its proportional share: with a target 600 tall, a
					// preferred height of 400 and a dock height of 200, the outline is 600*200/600
					// = 200 tall. A preferred height of 0, or the owner's placeholder, uses the
					// dock height as is.
					if (preferredHeight != 0
							&& (owner == null || owner.getPlaceholder() != dropTarget))
						dockHeight = dropTarget.getHeight() * frameHeight
								/ (preferredHeight + frameHeight);
					else
						dockHeight = frameHeight;
					dockX = 0;
					dockY = 0;
					break;
				}
				case 2: {
					dockWidth = dropTarget.getWidth();
					int frameHeight = frame.getDockHeight();
					int preferredHeight = dropTarget.getPreferredSize().height;
					if (preferredHeight != 0
							&& (owner == null || owner.getPlaceholder() != dropTarget))
						dockHeight = dropTarget.getHeight() * frameHeight
								/ (preferredHeight + frameHeight);
					else
						dockHeight = frameHeight;
					dockX = 0;
					// Bottom and right sides put the outline against the far edge, at the target
					// size minus the docked size.
					dockY = dropTarget.getHeight() - dockHeight;
					break;
				}
				case 8: {
					int frameWidth = frame.getDockWidth();
					int preferredWidth = dropTarget.getPreferredSize().width;
					if (preferredWidth != 0
							&& (owner == null || owner.getPlaceholder() != dropTarget))
						dockWidth = dropTarget.getWidth() * frameWidth
								/ (preferredWidth + frameWidth);
					else
						dockWidth = frameWidth;
					dockHeight = dropTarget.getHeight();
					dockX = 0;
					dockY = 0;
					break;
				}
				case 4: {
					int frameWidth = frame.getDockWidth();
					int preferredWidth = dropTarget.getPreferredSize().width;
					if (preferredWidth != 0
							&& (owner == null || owner.getPlaceholder() != dropTarget))
						dockWidth = dropTarget.getWidth() * frameWidth
								/ (preferredWidth + frameWidth);
					else
						dockWidth = frameWidth;
					dockHeight = dropTarget.getHeight();
					dockX = dropTarget.getWidth() - dockWidth;
					dockY = 0;
					break;
				}
				case 16: {
					// Tab docking uses the target manager, or the owner when no target manager is
					// set.
					DockingManager manager = getDockingManager();
					if (manager == null)
						manager = getOwnerManager();
					// An empty placeholder accepts a workspace tab drop; the outline covers the
					// owner's placeholder, shaped by the workspace tabbed pane with no tab strip
					// added.
					if (manager.isTabDockAllowed()
							&& manager.isWorkspaceTabDockAllowed()
							&& dropTarget instanceof DockPlaceholder
							&& ((DockPlaceholder) dropTarget).isEmpty()
							&& ((DockPlaceholder) dropTarget).getDockingManager()
									.isDockAllowed(frame, dropTarget,
											targetSide)) {
						DockTabs tabbedPane = manager
								.getWorkspaceTabbedPane();
						boolean showTab = false;
						setArcRadius(tabbedPane.getTabHeight());
						setDockedHeight(tabbedPane.getTabPlacement());
						if (!isVisible())
							setVisible(true);
						setOutlineBounds(getTabDockingBounds(showTab,
								manager.getPlaceholder()));
						setMaximized(true);
						setAutohide(false);
						logger.fine("tabDocking to Workspace");
						return;
					}
					// Over a tabbed pane the selected frame becomes the tab target when it allows
					// tab docking and its manager accepts the frame.
					if (manager.isTabDockAllowed()
							&& manager.isWorkspaceTabDockAllowed()
							&& dropTarget instanceof DockTabs) {
						DockableComponent selected = ((DockTabs) dropTarget)
								.getSelectedTab();
						if (selected != null && selected.isTabDockAllowed()) {
							DockableComponent selectedFrame = ((DockTabs) dropTarget)
									.getSelectedTab();
							if (selectedFrame instanceof DockableComponent) {
								targetFrame = selectedFrame;
								if (targetFrame.getDockingManager()
										.isDockAllowed(frame, targetFrame, 16)) {
									boolean showTab = true;
									if (targetFrame.getParent() instanceof DockTabs
											&& !((DockTabs) targetFrame
													.getParent())
													.hasTabArea())
										showTab = false;
									setArcRadius(((DockTabs) targetFrame
											.getParent()).getTabHeight());
									setDockedHeight(((DockTabs) targetFrame
											.getParent()).getTabPlacement());
									if (!isVisible())
										setVisible(true);
									setOutlineBounds(getTabDockingBounds(
											showTab, targetFrame));
									setMaximized(true);
									setAutohide(false);
									logger.fine("tabDocking to DockableFrame "
											+ targetFrame.getKey());
									return;
								}
							}
						}
					}
					// A tab side that matched nothing leaves the switch without docking and
					// reaches the floating fallback.
					break;
				}
				default:
					break;
				}

				// A side drop is committed for a placeholder whose manager allows it, or else for
				// a target frame whose manager allows it.
				if (targetSide != 32 && targetSide != 16) {
					if (dropTarget instanceof DockPlaceholder
							&& ((DockPlaceholder) dropTarget).getDockingManager()
									.isDockAllowed(frame, dropTarget,
											targetSide)) {
						setDockedWidth(targetSide);
						if (!isVisible())
							setVisible(true);
						setOutlineBounds(convertBounds(new Rectangle(dockX,
								dockY, dockWidth, dockHeight), dropTarget));
						setMaximized(false);
						setAutohide(false);
						logger.fine("sideDocking to Workspace " + targetSide);
						return;
					}
					if (targetFrame != null
							&& targetFrame.getDockingManager().isDockAllowed(
									frame, targetFrame, targetSide)) {
						setDockedWidth(targetSide);
						if (!isVisible())
							setVisible(true);
						setOutlineBounds(convertBounds(new Rectangle(dockX,
								dockY, dockWidth, dockHeight), dropTarget));
						setMaximized(false);
						setAutohide(false);
						logger.fine("sideDocking to Workspace");
						return;
					}
				}
			}
		}

		// Fallback when no dock target is found: the outline either floats at the mouse or hides.
		setContentComponent(null);
		if (frame.isFloatable()) {
			if (getOwnerManager().isFloatingAllowed()) {
				// With separate floating windows, a docked frame is not shown floating; the
				// outline hides but is still marked autohide.
				if (getOwnerManager().isFloatingSeparated()
						&& !frame.isFloating()) {
					setVisible(false);
					setMaximized(false);
					setAutohide(true);
					return;
				}
				Rectangle floatingBounds = convertFloatingBounds(new Rectangle(
						0, 0, undockedBounds.width, undockedBounds.height),
						currentMouseX, currentMouseY);
				// keep the floating outline inside the root pane
				if (owner.isFloatingConfined()
						&& owner.getRootContainer() != null) {
					// Clamps the rectangle into the layered pane's bounds, converting there and
					// back when needed: in 0,0,800,600 a rectangle 200 wide at x 700 moves to x
					// 600.
					RootPaneContainer container = owner.getRootContainer();
					Rectangle bounds = container.getLayeredPane().getBounds();
					if (getContentPane() != owner.getRootContainer())
						floatingBounds = SwingUtilities.convertRectangle(
								getContentPane(), floatingBounds, container
										.getLayeredPane().getParent());
					if (floatingBounds.x < bounds.x)
						floatingBounds.x = bounds.x;
					if (floatingBounds.y < bounds.y)
						floatingBounds.y = bounds.y;
					if (floatingBounds.x > bounds.x + bounds.width
							- floatingBounds.width)
						floatingBounds.x = bounds.x + bounds.width
								- floatingBounds.width;
					if (floatingBounds.y > bounds.y + bounds.height
							- floatingBounds.height)
						floatingBounds.y = bounds.y + bounds.height
								- floatingBounds.height;
					if (getContentPane() != owner.getRootContainer())
						floatingBounds = SwingUtilities.convertRectangle(
								container.getLayeredPane().getParent(),
								floatingBounds, getContentPane());
				}
				if (!isVisible())
					setVisible(true);
				setMaximized(false);
				// Autohide marks the floating case, and it also selects the floating cursor in
				// refreshOutline.
				setAutohide(true);
				setOutlineBounds(floatingBounds);
				return;
			}
		}
		// A frame that cannot float leaves no outline.
		setVisible(false);
		setMaximized(false);
		setAutohide(true);
	}

	@Override
	public void hideOutline() {
		setVisible(false);
		// Clearing the content component means a drop now has no target.
		setContentComponent(null);
	}

	@Override
	public void hideAndDispose() {
		setVisible(false);
		disposeOutline();
	}

	@Override
	public void disposeOutline() {
		// Windows exist only in window states, so they are disposed and cleared just then.
		// removeFromLayer needs the layered pane set by setRootContainer.
		if (shouldShow()) {
			contourWindow.dispose();
			contourWindow = null;
			leftEdge.dispose();
			leftEdge = null;
			rightEdge.dispose();
			rightEdge = null;
			topEdge.dispose();
			topEdge = null;
			bottomEdge.dispose();
			bottomEdge = null;
			fadeWindow.dispose();
			fadeWindow = null;
		}
		if (owner.isGlassPaneCursorEnabled()) {
			if (getGlassPane() != null)
				DockingUtil.resetGlassPaneCursor(owner);
		}
		removeFromLayer();
	}

	@Override
	public void setVisible(boolean visible) {
		// Showing the outline does not show the helper windows; placeParts does that when bounds
		// are set. Hiding it hides them all.
		super.setVisible(visible);
		refreshOutline();
		if (visible)
			return;
		if (!shouldShow())
			return;
		contourWindow.setVisible(false);
		leftEdge.setVisible(false);
		rightEdge.setVisible(false);
		topEdge.setVisible(false);
		bottomEdge.setVisible(false);
		fadeWindow.setVisible(false);
	}

	@Override
	public boolean isVisible() {
		// The outline counts as visible if the component or any contour or edge window is visible,
		// so refreshOutline sees the window states correctly.
		if (super.isVisible())
			return true;
		if (!shouldShow())
			return false;
		if (contourWindow != null && contourWindow.isVisible())
			return true;
		if (topEdge != null && topEdge.isVisible())
			return true;
		if (bottomEdge != null && bottomEdge.isVisible())
			return true;
		if (leftEdge != null && leftEdge.isVisible())
			return true;
		if (rightEdge == null)
			return false;
		return rightEdge.isVisible();
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		// Entering a window state rebuilds the helper windows with default owners; updateLayers
		// reassigns owners afterwards.
		this.state = state;
		if (!shouldShow())
			return;
		createParts();
	}

	@Override
	public Component getGlassPane() {
		return glassPane;
	}

	@Override
	public void setGlassPane(Component component) {
		glassPane = component;
	}

	public boolean isChangeCursor() {
		return changeCursor;
	}

	@Override
	public void setChangeCursor(boolean changeCursor) {
		this.changeCursor = changeCursor;
	}

	@Override
	public void setRatios(double ratioX, double ratioY) {
		this.ratioX = ratioX;
		this.ratioY = ratioY;
	}

	@Override
	public void setRootContainer(RootPaneContainer container) {
		// The container must be non-null. Its layered pane becomes the coordinate space, and the
		// outline is added to the drag layer, above normal content.
		rootContainer = container;
		layeredPane = getRootContainer().getLayeredPane();
		contentPane = layeredPane;
		glassPane = getRootContainer().getGlassPane();
		layeredPane.add(this, JLayeredPane.DRAG_LAYER);
	}

	private RootPaneContainer getRootContainer() {
		return rootContainer;
	}

	private Component getRootComponent() {
		return (Component) getRootContainer();
	}

	/**
	 * Positions the rectangle so that the mouse keeps its relative position
	 * and converts it to the content pane.
	 */
	@Override
	public Rectangle convertFloatingBounds(Rectangle rectangle, int x, int y) {
		// Changes the passed rectangle. With a width of 200, ratioX 0.25 and mouse x 500, x
		// becomes 450, so the mouse stays 50 pixels in, and locationWidth records those 50 after
		// conversion.
		rectangle.x = x - (int) (rectangle.getWidth() * ratioX);
		rectangle.y = y - (int) (rectangle.getHeight() * ratioY);
		Rectangle converted = SwingUtilities.convertRectangle(
				getRootComponent(), rectangle, getContentPane());
		locationWidth = (int) (converted.width * ratioX);
		locationHeight = (int) (converted.height * ratioY);
		return converted;
	}

	@Override
	public Rectangle convertBounds(Rectangle rectangle, Component component) {
		// Maps a rectangle in a target component's coordinates into the outline's content pane,
		// where setBounds expects it.
		return SwingUtilities.convertRectangle(component, rectangle,
				getContentPane());
	}

	@Override
	public Rectangle getOutlineBounds() {
		return getBounds();
	}

	@Override
	public void setOutlineBounds(Rectangle rectangle) {
		// Goes through the overridden setBounds, so window placement and XOR drawing apply here
		// too.
		setBounds(rectangle);
	}

	public int getMinWidth() {
		return minWidth;
	}

	public void setMinWidth(int width) {
		minWidth = width;
	}

	public int getMinHeight() {
		return minHeight;
	}

	public void setMinHeight(int height) {
		minHeight = height;
	}

	@Override
	public DockingManager getOwnerManager() {
		return owner;
	}

	@Override
	public void setOwnerManager(DockingManager manager) {
		// Order matters: owner first, because setMaximizable calls refreshOutline; then the state,
		// so the windows exist; then the root container; and updateLayers last, since it needs
		// that container.
		owner = manager;
		setState(owner.getOutlineMode());
		setMaximizable(owner.canDock());
		setMinWidth(owner.getMinOutlineWidth());
		setMinHeight(owner.getMinOutlineHeight());
		setRootContainer(owner.getRootContainer());
		updateLayers();
	}

	@Override
	public JLayeredPane getLayeredPane() {
		return layeredPane;
	}

	/**
	 * Returns the bounds of a component, enlarged by the tab height on the
	 * side of the tab placement when a tab is shown.
	 */
	private Rectangle getTabDockingBounds(boolean showTab, Component component) {
		// Enlarges the component's bounds by the tab height on the tab side: case 1 grows upward,
		// so with a height of 24 the rectangle is 0,-24,w,h+24. Case 2 grows left, case 4 widens
		// to the right, and other placements grow downward.
		switch (getDockedHeight()) {
		case 1:
			return convertBounds(new Rectangle(0, showTab ? -getArcRadius() : 0,
					component.getBounds().width, component.getBounds().height
							+ (showTab ? getArcRadius() : 0)), component);
		case 2:
			return convertBounds(new Rectangle(showTab ? -getArcRadius() : 0, 0,
					component.getBounds().width
							+ (showTab ? getArcRadius() : 0),
					component.getBounds().height), component);
		case 4:
			return convertBounds(new Rectangle(0, 0, component.getBounds().width
					+ (showTab ? getArcRadius() : 0),
					component.getBounds().height), component);
		default:
			return convertBounds(new Rectangle(0, 0, component.getBounds().width,
					component.getBounds().height
							+ (showTab ? getArcRadius() : 0)), component);
		}
	}

	private void removeFromLayer() {
		// Requires a layered pane; calling this before setRootContainer fails.
		layeredPane.remove(this);
	}

	private void moveToLayeredPane(JLayeredPane pane) {
		// Ignores a null or hidden pane, a missing current pane, and the pane already in use.
		if (pane == null)
			return;
		if (!pane.isShowing())
			return;
		if (layeredPane == null)
			return;
		if (layeredPane == pane)
			return;
		// The old pane is repainted to clear the last outline; adding to the new pane moves the
		// component, and the content pane switches so later conversions use the new pane.
		layeredPane.repaint();
		layeredPane = pane;
		layeredPane.add(this, JLayeredPane.DRAG_LAYER);
		setContentPane(layeredPane);
	}
}
