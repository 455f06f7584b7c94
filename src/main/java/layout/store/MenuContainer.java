package layout.store;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;

import javax.swing.JPopupMenu;
import javax.swing.JViewport;
import javax.swing.Scrollable;
import javax.swing.SwingConstants;

/**
 * Popup menu that may scroll: its scrollable viewport is its preferred size cut to the height of
 * the screen it shows on, so a menu taller than the screen is shown in a scrolling pane, one item
 * per scroll unit.
 */
public class MenuContainer extends JPopupMenu implements Scrollable {
	private static final long serialVersionUID = 1L;

	public MenuContainer() {
	}

	@Override
	public Dimension getPreferredScrollableViewportSize() {
		Dimension size = getPreferredSize();
		if (GraphicsEnvironment.isHeadless())
			return size;
		GraphicsConfiguration gc = getInvoker() != null ? getInvoker().getGraphicsConfiguration() : getGraphicsConfiguration();
		if (gc == null)
			gc = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDefaultConfiguration();
		Rectangle screen = gc.getBounds();
		Insets insets = Toolkit.getDefaultToolkit().getScreenInsets(gc);
		int height = screen.height - insets.top - insets.bottom;
		return new Dimension(size.width, Math.min(size.height, height));
	}

	/**
	 * Inside a scroll pane's viewport the menu is a view, moved as the view scrolls (a popup menu
	 * takes a location as where on screen it pops up).
	 */
	@Override
	public void setLocation(int x, int y) {
		if (getParent() instanceof JViewport)
			setBounds(x, y, getWidth(), getHeight());
		else
			super.setLocation(x, y);
	}

	/** The height of the item at the edge the view scrolls toward. */
	@Override
	public int getScrollableUnitIncrement(Rectangle visible, int orientation, int direction) {
		if (orientation != SwingConstants.VERTICAL)
			return 10;
		int y = direction < 0 ? visible.y - 1 : visible.y + visible.height;
		Component c = getComponentAt(visible.x + visible.width / 2, Math.max(0, y));
		return c != null && c != this ? c.getHeight() : 10;
	}

	@Override
	public int getScrollableBlockIncrement(Rectangle visible, int orientation, int direction) {
		return orientation == SwingConstants.VERTICAL ? visible.height : visible.width;
	}

	@Override
	public boolean getScrollableTracksViewportWidth() {
		return true;
	}

	@Override
	public boolean getScrollableTracksViewportHeight() {
		return false;
	}
}
