/*
 * Icon that fills its area by repeating a small image held in a TileCache. The TileCache is chosen
 * for the current graphics configuration and the three colours. Caches live in a static list
 * shared by every TiledIcon, so icons with equal colours on the same device reuse one image.
 * currentCache remembers the last match so the search can be skipped.
 */
package app.menu.listeners;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.plaf.metal.MetalLookAndFeel;

class TiledIcon implements Icon {

	static final Color TRANSPARENT = new Color(0, 0, 0, 0);

	/**
	 * The size is stored halved, so the reported width and height are always even: setSize(7, 5)
	 * gives a 6x4 icon.
	 */
	protected int halfWidth;
	protected int halfHeight;

	protected Color highlight;
	protected Color darkShadow;
	protected Color shadow;

	protected static Vector cache = new Vector();
	protected TileCache currentCache;

	public TiledIcon(Dimension size) {
		this(size.width, size.height);
	}

	public TiledIcon(int width, int height) {
		this(width, height, MetalLookAndFeel.getPrimaryControlHighlight(),
				MetalLookAndFeel.getPrimaryControlDarkShadow(), MetalLookAndFeel.getPrimaryControlShadow());
	}

	public TiledIcon(int width, int height, Color highlight, Color darkShadow, Color shadow) {
		setSize(width, height);
		setColors(highlight, darkShadow, shadow);
	}

	/**
	 * Checks the last-used cache first, then scans the shared list in order. If nothing matches,
	 * it creates a cache from this icon's colour fields and appends it. This method only ever adds
	 * to the list.
	 */
	private TileCache findCache(GraphicsConfiguration newConfig, Color highlight, Color darkShadow, Color shadow) {
		TileCache tempCache = currentCache;

		if (tempCache != null && tempCache.matches(newConfig, highlight, darkShadow, shadow)) {
			return tempCache;
		}

		tempCache = null;

		for (Enumeration e = cache.elements(); e.hasMoreElements();) {
			TileCache entry = (TileCache) e.nextElement();
			if (entry.matches(newConfig, highlight, darkShadow, shadow)) {
				tempCache = entry;
				break;
			}
		}

		if (tempCache == null) {
			tempCache = new TileCache(newConfig, this.highlight, this.darkShadow, this.shadow);
			cache.addElement(tempCache);
		}
		return tempCache;
	}

	public void setSize(Dimension newSize) {
		setSize(newSize.width, newSize.height);
	}

	public void setSize(int newWidth, int newHeight) {
		halfWidth = newWidth / 2;
		halfHeight = newHeight / 2;
	}

	public void setColors(Color newHighlight, Color newDarkShadow, Color newShadow) {
		highlight = newHighlight;
		darkShadow = newDarkShadow;
		// A null shadow is stored as fully transparent black rather than as null.
		if (newShadow == null) {
			shadow = TRANSPARENT;
		} else {
			shadow = newShadow;
		}
	}

	public void paintIcon(Component c, Graphics g, int x, int y) {

		Dimension tileSize;
		int iconWidth;
		int iconHeight;
		int iconRight;
		int iconBottom;
		int x0 = x;
		int y0 = y;

		GraphicsConfiguration gc = null;
		// Graphics that is not 2D gives a null configuration, which is passed to the cache lookup
		// unchanged.
		if (g instanceof Graphics2D) {
			gc = ((Graphics2D) g).getDeviceConfiguration();
		}
		currentCache = findCache(gc, highlight, darkShadow, shadow);
		tileSize = currentCache.getTileSize();

		/*
		 The area is filled with the tile image cached in TileCache,
		 clipping the last row and column of tiles to the icon bounds.
		  */

		iconWidth = getIconWidth();
		iconHeight = getIconHeight();
		iconRight = x0 + iconWidth;
		iconBottom = y0 + iconHeight;

		// Rows and columns advance by the tile size, and the last one is clipped: a 20-pixel-wide
		// icon with 8-pixel tiles draws widths of 8, 8 and 4. The y parameter is reused as the row
		// cursor.
		for (; y < iconBottom; y += tileSize.height) {
			int tileHeight = Math.min(iconBottom - y, tileSize.height);
			int lx;

			for (lx = x0; lx < iconRight; lx += tileSize.width) {
				int tileWidth = Math.min(iconRight - lx, tileSize.width);

				g.drawImage(currentCache.getImage(), lx, y, lx + tileWidth, y + tileHeight, 0, 0, tileWidth,
						tileHeight, null);
			}
		}
	}

	public int getIconWidth() {
		return halfWidth * 2;
	}

	public int getIconHeight() {
		return halfHeight * 2;
	}
}
