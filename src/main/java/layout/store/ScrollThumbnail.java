package layout.store;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Area;
import java.awt.image.BufferedImage;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;

/**
 * A small thumbnail of a component which can act as a panner for selecting what portion of the component is visible in
 * a JViewport. This component is useful for when a component like a large JTable is displayed in a small JViewport but
 * it would be useful to know where the view is located within the table and to quickly/visually select a different
 * view.
 */
public class ScrollThumbnail extends JComponent {

	/**
	 * 스냅샷 긴 변의 최소 기준 크기
	 */
	private static final int MAX_SNAPSHOT_SIZE = 400;

	/**
	 * 스냅샷 대상 영역은 뷰포트 크기의 최대 이 배수까지로 제한된다.
	 * @see #MAX_SNAPSHOT_SIZE 최대 이미지의 크기.
	 */
	private static final int VIEW_SCALE_LIMIT = 20;

	/**
	 * 팝업을 띄울 기준 컴포넌트
	 */
	private Component ownerComponent;

	/**
	 * 스냅샷 대상 뷰를 감싸는 scroll pane
	 */
	private JScrollPane scrollPane;

	/**
	 * scroll pane 이 감싸고있는 컴퍼넌트.
	 */
	private Component viewComponent;

	/**
	 * 썸네일을 담아 보여주는 팝업.
	 */
	protected JPopupMenu popupMenu;

	/**
	 * {@link #viewComponent} 을 축소한 이미지.
	 */
	private BufferedImage snapshot;

	/**
	 * Rectangle describing the current view/visible part of the view component.
	 */
	Rectangle viewRect;

	/**
	 * Rectangle describing where the view rectangle is located in the thumbnail.
	 */
	Rectangle thumbRect;

	/**
	 * Center of the thumbnail rectangle when the drag started.
	 */
	Point dragOrigin;

	/**
	 * scale = snapshot size / component size.
	 */
	double scale;

	/**
	 * x, y offsets from viewcomment's upper-left corner in viewcomponent space. Used when scrolling thumbnail.
	 */
	private int offsetX;
	private int offsetY;

	private Color borderColor = Color.BLACK;

	/**
	 * Constructor for <code>ScrollThumbnail</code>. Sets up the popup menu that holds the thumbnail.
	 * @param scrollpane the scrollpane this thumbnail belongs to.
	 * @param ownerComponent the component the popup is shown relative to.
	 */
	public ScrollThumbnail(JScrollPane scrollpane, Component ownerComponent) {
		scrollPane = scrollpane;
		this.ownerComponent = ownerComponent;
		// Until refreshSnapshot succeeds, snapshot and thumbRect stay null. Painting then draws
		// nothing and the preferred size is 0x0.
		snapshot = null;
		viewRect = null;
		thumbRect = null;
		dragOrigin = null;
		scale = 0;

		setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
		setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
		ThumbnailDragListener handler = new ThumbnailDragListener(this);
		addMouseListener(handler);
		addMouseMotionListener(handler);

		popupMenu = new JPopupMenu();
		popupMenu.setLayout(new BorderLayout());
		// The thumbnail is the only content of its own popup. showAt just shows that popup.
		popupMenu.add(this, BorderLayout.CENTER);
	}

	public void setBorderColor(Color borderColor) {
		this.borderColor = borderColor;
	}

	public Color getBorderColor() {
		return borderColor;
	}

	@Override
	protected void paintComponent(Graphics g) {
		if (snapshot == null || thumbRect == null)
			return;

		Graphics2D g2d = (Graphics2D) g;
		Insets insets = getInsets();
		int x = insets.left;
		int y = insets.top;
		g.setColor(scrollPane.getViewport().getView().getBackground());
		g.fillRect(0, 0, getWidth(), getHeight());
		g.drawImage(snapshot, x, y, null);

		int width = getWidth() - insets.left - insets.right;
		int height = getHeight() - insets.top - insets.bottom;
		// Everything outside thumbRect gets a half-transparent white layer (alpha 128), so the
		// visible part stands out.
		Area area = new Area(new Rectangle(x, y, width, height));
		area.subtract(new Area(thumbRect));
		g.setColor(new Color(255, 255, 255, 128));

		g2d.fill(area);
		Color currentColor = g.getColor();
		g.setColor(borderColor);
		g.drawRect(thumbRect.x, thumbRect.y, thumbRect.width, thumbRect.height);
		// Restores the colour that was set before the outline was drawn.
		g.setColor(currentColor);
	}

	@Override
	public Dimension getPreferredSize() {
		if (snapshot == null || thumbRect == null)
			return new Dimension();

		Insets insets = getInsets();
		return new Dimension(snapshot.getWidth(null) + insets.left + insets.right, snapshot.getHeight(null) + insets.top + insets.bottom);
	}

	/**
	 * 스냅샷을 만들기위해 스크롤팬의 뷰포트가 감싸고있는 컴포넌트의 일부 영역을 캡쳐하고 팝업을 보여준다.
	 * @see #showAt(int, int, Component)
	 * @see #MAX_SNAPSHOT_SIZE
	 */
	public void refreshSnapshot() {
		viewComponent = scrollPane.getViewport().getView();
		if (viewComponent == null)
			return;

		// The long side is at least 400, or half the scroll pane's longer side if larger. A
		// 1000x600 pane gives 500.
		int maxSize = Math.max(MAX_SNAPSHOT_SIZE, Math.max(scrollPane.getWidth(), scrollPane.getHeight()) / 2); // 스냅샷 긴 변의 크기

		// Capped at 20 viewport widths so very large views still give a bounded image. A zero or
		// negative size ends the refresh without showing the popup.
		int scaleWidth = Math.min(viewComponent.getWidth(), scrollPane.getViewport().getWidth() * VIEW_SCALE_LIMIT); // 스냅샷을 만들 가로 크기
		if (scaleWidth <= 0)
			return;

		int scaleHeight = Math.min(viewComponent.getHeight(), scrollPane.getViewport().getHeight() * VIEW_SCALE_LIMIT); // 스냅샷을 만들 세로 크기
		if (scaleHeight <= 0)
			return;

		// scale calculation, 최소 5%
		scale = Math.max(0.05, Math.min(maxSize / (double) scaleWidth, maxSize / (double) scaleHeight));

		// Scale fits the larger side into maxSize and never drops below 0.05. A 2000x1000 area
		// with maxSize 400 gives 0.2 and a 400x200 image.
		snapshot = new BufferedImage((int) (scaleWidth * scale), (int) (scaleHeight * scale), BufferedImage.TYPE_INT_RGB);

		Graphics2D g2d = snapshot.createGraphics();
		g2d.scale(scale, scale);
		// The clip is set after scaling, so it is given in view coordinates.
		g2d.setClip(offsetX, offsetY, scaleWidth, scaleHeight);

		// The double-buffer flag is restored in finally, even if paint throws.
		boolean dbEnabled = viewComponent.isDoubleBuffered();
		try {
			if (viewComponent instanceof JComponent)
				((JComponent) viewComponent).setDoubleBuffered(false);
			viewComponent.paint(g2d);
		} finally {
			if (viewComponent instanceof JComponent)
				((JComponent) viewComponent).setDoubleBuffered(dbEnabled);
			g2d.dispose();
		}

		// The viewport's visible rect is converted into thumbnail pixels: it is scaled, then
		// shifted by the border insets.
		viewRect = scrollPane.getViewport().getViewRect();
		Insets insets = getInsets();
		viewRect.x = (int) (scale * viewRect.x + insets.left);
		viewRect.y = (int) (scale * viewRect.y + insets.right);
		viewRect.width *= scale;
		viewRect.height *= scale;
		thumbRect = viewRect;
		Point center = new Point(thumbRect.x + thumbRect.width / 2, thumbRect.y + thumbRect.height / 2);
		// Negative centre offsets place the popup so that the centre of the visible-area box lands
		// near the owner's top-left corner.
		showAt(-center.x, -center.y, ownerComponent);
	}

	/**
	 * Displays this thumbnail in a popup at the given coordinates relative to the given component.
	 * @param x x-coordinate this component should be shown at
	 * @param y y-coordinate this component should be shown at
	 * @param c the component to use as reference for displaying the popup
	 * @see #popupMenu
	 */
	protected void showAt(int x, int y, Component c) {
		popupMenu.show(c, x, y);
	}

	/**
	 * This method drags the illustration of where the current view of the scrollpane is, and does so within the bounds
	 * of this component.
	 * @param x how much to 'drag' along the x-axis
	 * @param y how much to 'drag' along the y-axis
	 */
	final void dragBy(int x, int y) {
		if (viewRect == null) { // not initialized yet
			return;
		}
		Insets insets = getInsets();
		Rectangle shiftRect = new Rectangle(viewRect);
		shiftRect.x += x;
		shiftRect.y += y;
		// Clamps the moved box inside the insets. The right and bottom limits subtract the box
		// size so the box never extends past the edge.
		shiftRect.x = Math.min(Math.max(shiftRect.x, insets.left), getWidth() - insets.right - shiftRect.width);
		shiftRect.y = Math.min(Math.max(shiftRect.y, insets.right), getHeight() - insets.bottom - shiftRect.height);

		Rectangle updateRect = new Rectangle();
		// Repaints the union of the old and new boxes, grown by 2 px for the outline, so the old
		// frame is erased as the new one is drawn.
		Rectangle.union(thumbRect, shiftRect, updateRect);
		updateRect.grow(2, 2);

		thumbRect = shiftRect;
		paintImmediately(updateRect);
	}

	/**
	 * This method actually scrolls the desired component in the scrollpane by the given amount.
	 * @param x how much to scroll along the x-axis
	 * @param y how much to scroll along the y-axis
	 */
	final void scrollViewBy(int x, int y) {
		JComponent view = (JComponent) scrollPane.getViewport().getView();
		Rectangle currentViewRect = view.getVisibleRect();
		// offsetX and offsetY are added to the scroll delta. The popup closes after every scroll.
		currentViewRect.x += offsetX + x;
		currentViewRect.y += offsetY + y;
		view.scrollRectToVisible(currentViewRect);
		popupMenu.setVisible(false);
	}

}
