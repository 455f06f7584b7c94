package app.menu.listeners;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GraphicsConfiguration;
import java.awt.Image;
import java.awt.Transparency;
import java.awt.image.BufferedImage;

/**
 * The tile a {@link TiledIcon} repeats over its area, drawn once for a graphics configuration and
 * three colours: diagonal bumps of highlight and dark-shadow dots, each 4-pixel cell alike, on a shadow
 * ground.
 */
class TileCache {

	static final int TILE_SIZE = 64;

	private final GraphicsConfiguration config;
	private final Color highlight;
	private final Color darkShadow;
	private final Color shadow;
	private final Image image;

	TileCache(GraphicsConfiguration config, Color highlight, Color darkShadow, Color shadow) {
		this.config = config;
		this.highlight = highlight;
		this.darkShadow = darkShadow;
		this.shadow = shadow;
		this.image = config != null ? config.createCompatibleImage(TILE_SIZE, TILE_SIZE, Transparency.BITMASK)
				: new BufferedImage(TILE_SIZE, TILE_SIZE, BufferedImage.TYPE_INT_ARGB);
		Graphics g = image.getGraphics();
		try {
			if (shadow.getAlpha() != 0) {
				g.setColor(shadow);
				g.fillRect(0, 0, TILE_SIZE, TILE_SIZE);
			}
			for (int y = 0; y < TILE_SIZE; y += 4) {
				for (int x = 0; x < TILE_SIZE; x += 4) {
					g.setColor(highlight);
					g.fillRect(x, y, 1, 1);
					g.fillRect(x + 2, y + 2, 1, 1);
					g.setColor(darkShadow);
					g.fillRect(x + 1, y + 1, 1, 1);
					g.fillRect(x + 3, y + 3, 1, 1);
				}
			}
		} finally {
			g.dispose();
		}
	}

	/** Whether this tile was drawn for the configuration and colours given. */
	boolean matches(GraphicsConfiguration gc, Color highlight, Color darkShadow, Color shadow) {
		return config == gc && this.highlight.equals(highlight) && this.darkShadow.equals(darkShadow)
				&& this.shadow.equals(shadow);
	}

	Dimension getTileSize() {
		return new Dimension(TILE_SIZE, TILE_SIZE);
	}

	Image getImage() {
		return image;
	}
}
